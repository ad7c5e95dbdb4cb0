/*
 * Result carrying a match id string; TurnBasedMultiplayerClient.getMatchIdFor returns it.
 */
package unnamed;

public interface MatchIdResult extends Result {
    String getMatchId();
}
