/*
 * Result carrying one TurnBasedMatch, returned by the takeTurn, finishMatch and leaveMatch calls.
 */
package unnamed;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public interface TakeTurnResult extends Result {
    TurnBasedMatch getMatch();
}
