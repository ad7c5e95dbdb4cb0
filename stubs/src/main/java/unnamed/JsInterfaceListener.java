package unnamed;

/**
 * Stand-in for the play-services client library's ad web view JavaScript listener: only the
 * members the unnamed/ files call.
 */
public interface JsInterfaceListener {
}
