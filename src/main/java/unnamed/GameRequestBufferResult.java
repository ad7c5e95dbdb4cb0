/*
 * Releasable result that yields a GameRequestBuffer per request type, returned by loadRequests.
 */
package unnamed;

public interface GameRequestBufferResult extends ReleasableResult, Result {
    GameRequestBuffer getRequests(int requestType);
}
