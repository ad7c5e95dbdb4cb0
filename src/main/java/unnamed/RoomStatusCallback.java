/*
 * Works like RoomCallback but for a RoomStatusListener: the DataHolder becomes a Room through
 * GamesClientImpl.a. onRoomStatusResult then receives that Room with holder.e() as its statusCode,
 * and each subclass chooses which listener method to call.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.realtime.Room;

public abstract class RoomStatusCallback extends DataHolderCallback<RoomStatusListener>
{
  final GamesClientImpl client;

  RoomStatusCallback(GamesClientImpl client, RoomStatusListener listener, DataHolder holder)
  {
    super(client, listener, holder);
    this.client = client;
  }

  @Override
  protected void onDataHolder(RoomStatusListener listener, DataHolder holder)
  {
    onRoomStatusResult(listener, GamesClientImpl.a(this.client, holder), holder.e());
  }

  protected abstract void onRoomStatusResult(RoomStatusListener listener, Room room, int statusCode);
}
