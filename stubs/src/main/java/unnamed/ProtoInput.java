package unnamed;

/**
 * Stand-in for the crash SDK's session record that SessionInfo copies.
 */
public class ProtoInput {
    public long startTime;
    public long endTime;
    public String key;
    public String value;
}
