/*
 * Result carrying one TurnBasedMatch; TurnBasedMultiplayerClient.loadMatchInfo returns this type.
 */
package unnamed;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public interface LoadMatchResult extends Result {
    TurnBasedMatch getMatch();
}
