package unnamed;

/**
 * Stand-in for one section of the crash SDK's cached settings (CacheEntry.errors): no member is
 * read.
 */
public class ErrorInfo {
}
