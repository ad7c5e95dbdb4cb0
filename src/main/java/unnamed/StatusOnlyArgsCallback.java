/*
 * Holds a string and an int for a status-only call in fields. doExecute passes them to the client
 * in that order.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class StatusOnlyArgsCallback extends StatusOnlyCallback
{
  String name;
  int value;

  @Override
  protected void doExecute(GamesClientImpl paramGamesClientImpl)
  {
    paramGamesClientImpl.f(this, this.name, this.value);
  }

  protected StatusOnlyArgsCallback()
  {
  }
}
