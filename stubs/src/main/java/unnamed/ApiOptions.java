package unnamed;

/**
 * Stand-in for the play-services client library's options of an API: only the members the unnamed/
 * files call.
 */
public interface ApiOptions {
}
