package unnamed;

/**
 * Stand-in for the crash SDK's id source that names the event files (see BufferedFileStorage).
 */
public interface GuidGenerator {
    String getGuid();
}
