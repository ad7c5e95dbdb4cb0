/*
 * RoomCallback that reports the Room built from the DataHolder to the listener's onRoomDismissed;
 * client4 keeps the same client that is passed up to the base class.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.realtime.Room;

public final class RoomDismissCallback extends RoomCallback
{
  final GamesClientImpl client4;

  public RoomDismissCallback(GamesClientImpl client, RoomListener listener, DataHolder holder)
  {
    super(client, listener, holder);
    this.client4 = client;
  }

  @Override
  public void onRoomResult(RoomListener listener, Room room)
  {
    listener.onRoomDismissed(room);
  }
}
