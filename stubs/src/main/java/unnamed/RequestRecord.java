package unnamed;

/**
 * Stand-in for the crash SDK's record that a JsonConverter turns into JSON: no member is read.
 */
public class RequestRecord {
}
