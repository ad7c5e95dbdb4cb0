package unnamed;

/**
 * Stand-in for the crash SDK's list of event files handed to BufferedFileStorage: no member is
 * called.
 */
public interface FilesList {
}
