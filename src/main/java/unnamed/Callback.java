package unnamed;

/**
 * A callback object.
 *
 * @param <T> The type of item this callback expects.
 */
public interface Callback<T> {

	/** A Callback that does nothing. */
	@SuppressWarnings("unchecked")
	Callback NO_OP = new NoOpCallback();

	/**
	 * Called on success, with the resulting data.
	 *
	 * @param data The resulting data.
	 */
	void onSuccess(T data);

	/**
	 * Called on failure, with the exception that caused it.
	 *
	 * @param exception The exception indicating the failure.
	 */
	void onFailure(Exception exception);
}
