package unnamed;

import com.google.android.gms.games.multiplayer.Invitation;

/**
 * Stand-in for the play-services client library's games invitation listener: only the members the
 * unnamed/ files call.
 */
public interface InvitationListener {
    void onInvitationReceived(Invitation invitation);
}
