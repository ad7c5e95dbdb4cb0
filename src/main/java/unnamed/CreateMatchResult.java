/*
 * Result carrying one TurnBasedMatch; rematch and cancelMatch return this type.
 */
package unnamed;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public interface CreateMatchResult extends Result {
    TurnBasedMatch getMatch();
}
