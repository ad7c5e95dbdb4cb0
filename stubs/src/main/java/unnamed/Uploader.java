package unnamed;

/**
 * Stand-in for the crash SDK's uploader of event files (see EventStrategy.getCache): no member is
 * called.
 */
public interface Uploader {
}
