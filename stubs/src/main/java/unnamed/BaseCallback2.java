package unnamed;

/**
 * Stand-in for the crash SDK's session-analytics events strategy (EventsHandler holds one): only
 * the members the unnamed/ files call.
 */
public interface BaseCallback2<T> {
    void recordEvent(T event);
}
