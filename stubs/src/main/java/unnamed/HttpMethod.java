package unnamed;

/**
 * Stand-in for the crash SDK's HTTP methods: the one that unnamed/PutRequest names.
 */
public enum HttpMethod {
    PUT
}
