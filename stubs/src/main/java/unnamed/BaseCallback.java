package unnamed;

/**
 * Stand-in for the crash SDK's disabled events strategy (see BaseCallback2): it drops the events.
 */
public abstract class BaseCallback<T> implements BaseCallback2<T> {
    @Override
    public void recordEvent(T event) {
    }
}
