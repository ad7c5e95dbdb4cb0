/*
 * Marker result for leaderboard calls, adding nothing to Result.
 */
package unnamed;

public abstract interface LeaderboardResult extends Result {}
