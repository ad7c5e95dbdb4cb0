package unnamed;

/**
 * Stand-in for the play-services client library's Drive data buffer: only the members the unnamed/
 * files call.
 */
public interface DataBuffer {
}
