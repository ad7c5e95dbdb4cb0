/*
 * Sends event increments to the games service from a handler bound to the main looper of the
 * object client.k() returns. When client.f() is false, the increment is logged as a warning and
 * dropped. A RemoteException is logged as an error and not rethrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.IGamesService;

public class EventIncrementer extends IncrementHandler
{
  final GamesClientImpl client;

  public EventIncrementer(GamesClientImpl client)
  {
    super(client.k().getMainLooper(), 1000);
    this.client = client;
  }

  @Override
  protected void onIncrement(String eventId, int amount)
  {
    try
    {
      if (this.client.f())
      {
        ((IGamesService)this.client.n()).n(eventId, amount);
        return;
      }
      GamesLog.warn("GamesClientImpl", "Unable to increment event " + eventId + " by " + amount + " because the games client is no longer connected");
      return;
    }
    catch (RemoteException e)
    {
      GamesLog.error("GamesClientImpl", "service died");
    }
  }
}
