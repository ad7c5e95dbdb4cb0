/*
 * Turns a DataHolder delivered for a RoomListener into a Room through GamesClientImpl.a, then
 * hands the listener and the Room to onRoomResult, which each subclass implements to choose the
 * listener method.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.realtime.Room;

public abstract class RoomCallback extends DataHolderCallback<RoomListener>
{
  final GamesClientImpl client;

  RoomCallback(GamesClientImpl client, RoomListener listener, DataHolder holder)
  {
    super(client, listener, holder);
    this.client = client;
  }

  @Override
  protected void onDataHolder(RoomListener listener, DataHolder holder)
  {
    onRoomResult(listener, GamesClientImpl.a(this.client, holder));
  }

  protected abstract void onRoomResult(RoomListener listener, Room room);
}
