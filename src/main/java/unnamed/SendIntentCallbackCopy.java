/*
 * A status-only call with the same fields and doExecute as SendIntentCallback. The fields must be
 * set before it runs and go out as name, ids, type, data, length.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class SendIntentCallbackCopy extends StatusCallback
{
  int type;
  byte[] data;
  int length;
  String name;
  String[] ids;

  @Override
  protected void doExecute(GamesClientImpl paramGamesClientImpl)
  {
    paramGamesClientImpl.a(this, this.name, this.ids, this.type, this.data, this.length);
  }

  protected SendIntentCallbackCopy()
  {
  }
}
