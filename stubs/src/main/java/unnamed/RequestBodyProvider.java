package unnamed;

/**
 * Stand-in for the crash SDK's request body provider handed to BaseRequest2: no member is called.
 */
public interface RequestBodyProvider {
}
