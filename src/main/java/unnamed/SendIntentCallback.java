/*
 * A status-only call whose five fields the caller sets before running it. doExecute passes them to
 * the client in the order name, ids, type, data, length.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class SendIntentCallback extends StatusCallback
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

  protected SendIntentCallback()
  {
  }
}
