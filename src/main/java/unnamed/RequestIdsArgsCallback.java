/*
 * Holds the arguments of a request-ID call in fields. doExecute passes them to the client in the
 * order first, second, ids.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestIdsArgsCallback extends RequestIdsCallback
{
  String first;
  String second;
  String[] ids;

  @Override
  protected void doExecute(GamesClientImpl paramGamesClientImpl)
  {
    paramGamesClientImpl.a(this, this.first, this.second, this.ids);
  }
}
