package unnamed;

/**
 * Stand-in for the play-services client library's Drive metadata result: only the members the
 * unnamed/ files call.
 */
public interface MetadataResult extends Result {
    Metadata getData();
}
