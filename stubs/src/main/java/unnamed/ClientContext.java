package unnamed;

/**
 * Stand-in for the crash SDK's client that a web-service call (BaseRequest2) is made for: no member
 * is called.
 */
public interface ClientContext {
}
