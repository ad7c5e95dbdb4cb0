/*
 * Result carrying one TurnBasedMatch, returned by createMatch, acceptInvitation and loadMatch.
 */
package unnamed;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public interface JoinMatchResult extends Result {
    TurnBasedMatch getMatch();
}
