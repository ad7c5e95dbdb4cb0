package unnamed;

/**
 * Stand-in for the play-services client library's listener told when a lifecycle delegate is
 * created: only the members the unnamed/ files call.
 */
public interface DelegateCreatedListener<T> {
    void onDelegateCreated(T delegate);
}
