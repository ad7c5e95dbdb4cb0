package unnamed;

/**
 * Stand-in for the crash SDK's session-analytics settings (the upload URL, the upload interval and
 * the buffer limit), which its settings server sends.
 */
public class MapObject {
    public String target;
    public int interval;
    public int bufferLimit;
}
