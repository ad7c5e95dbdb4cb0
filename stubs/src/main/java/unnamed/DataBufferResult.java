package unnamed;

/**
 * Stand-in for the play-services client library's Drive data buffer result: only the members the
 * unnamed/ files call.
 */
public interface DataBufferResult extends Result {
    DataBuffer getData();
}
