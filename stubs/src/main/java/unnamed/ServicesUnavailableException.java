package unnamed;

/**
 * Stand-in for the play-services client library's error that the services are not available: only
 * the members the unnamed/ files call.
 */
public class ServicesUnavailableException extends Exception {
}
