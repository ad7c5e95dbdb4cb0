/*
 * Immutable record of a cached response: request, body, headers, status, extras, errors, size and
 * version, plus an absolute expiry time.
 */
package unnamed;

public class CacheEntry {
    public final long expiresAt;
    public final RequestInfo request;
    public final ResponseBody responseBody;
    public final HeaderMap headers;
    public final CacheStatus status;
    public final int dataSize;
    public final int version;
    public final MapObject extras;
    public final ErrorInfo errors;

    /**
     * The argument order differs from the field order: dataSize and version come last.
     */
    public CacheEntry(long expiresAt, RequestInfo request, ResponseBody responseBody, HeaderMap headers,
                      CacheStatus status, MapObject extras, ErrorInfo errors, int dataSize, int version) {
        this.expiresAt = expiresAt;
        this.request = request;
        this.responseBody = responseBody;
        this.headers = headers;
        this.status = status;
        this.dataSize = dataSize;
        this.version = version;
        this.extras = extras;
        this.errors = errors;
    }

    /**
     * Uses a strict comparison, so an entry is not yet expired at its exact expiry instant. For
     * example, expiresAt 1000 with time 1000 gives false.
     */
    public boolean isExpiredAt(long time) {
        return expiresAt < time;
    }

}
