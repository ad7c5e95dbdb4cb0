package unnamed;

/**
 * Stand-in for the crash SDK's key and value pair that KeyValueMessage copies.
 */
public class KeyValueData {
    public String key;
    public String value;
}
