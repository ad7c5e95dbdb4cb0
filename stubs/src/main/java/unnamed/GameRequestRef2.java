package unnamed;

/**
 * Stand-in for the play-services client library's game request row: only the members the unnamed/
 * files call.
 */
public interface GameRequestRef2 {
}
