package unnamed;

/**
 * Stand-in for the crash SDK's context handed to CacheEntryCodec.parseEntry: no member is called.
 */
public interface ParseContext {
}
