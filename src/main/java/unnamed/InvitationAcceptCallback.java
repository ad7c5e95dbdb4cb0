/*
 * Carries an Invitation to an InvitationListener: notifyListener passes it to
 * onInvitationReceived. The callback keeps only the client, the listener and the invitation, and
 * onRelease has nothing to free.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.Invitation;

public final class InvitationAcceptCallback extends ListenerCallback<InvitationListener>
{
  final GamesClientImpl client;
  private final Invitation invitation;

  public InvitationAcceptCallback(GamesClientImpl client, InvitationListener listener, Invitation invitation)
  {
    super(client, listener);
    this.client = client;
    this.invitation = invitation;
  }

  @Override
  protected void notifyListener(InvitationListener listener)
  {
    listener.onInvitationReceived(this.invitation);
  }

  @Override
  protected void onRelease()
  {
  }
}
