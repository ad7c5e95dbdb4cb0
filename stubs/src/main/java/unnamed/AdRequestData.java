package unnamed;

/**
 * Stand-in for the play-services client library's ad request data: only the members the unnamed/
 * files call.
 */
public final class AdRequestData {
}
