package unnamed;

/**
 * Stand-in for the play-services client library's item of a games item result: only the members
 * the unnamed/ files call.
 */
public interface EmptyPayloadItem {
}
