/*
 * Callback whose success and failure methods ignore their arguments, with a package-private
 * constructor.
 */
package unnamed;

public class NoOpCallback implements Callback<Object> {
	NoOpCallback() {
	}

	@Override
	public void onSuccess(Object data) {
	}

	@Override
	public void onFailure(Exception exception) {
	}
}
