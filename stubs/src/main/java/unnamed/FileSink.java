package unnamed;

/**
 * Stand-in for the crash SDK's event-file writer handed to BufferedFileStorage: no member is
 * called.
 */
public interface FileSink {
}
