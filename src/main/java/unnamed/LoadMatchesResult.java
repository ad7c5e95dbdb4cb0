/*
 * Releasable result holding a MatchBuffer, returned by loadMatches and loadMatchesByIds.
 */
package unnamed;

public interface LoadMatchesResult extends ReleasableResult, Result {
    MatchBuffer getBuffer();
}
