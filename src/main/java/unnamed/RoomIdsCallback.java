/*
 * Extends RoomCallback with a list of ids copied from the constructor's array, and passes that
 * list along with the Room to onRoomResultWithIds.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;

public abstract class RoomIdsCallback extends RoomCallback
{
  final GamesClientImpl roomIdsClient;
  private final ArrayList<String> participantIds = new ArrayList();

  RoomIdsCallback(GamesClientImpl client, RoomListener listener, DataHolder holder, String[] ids)
  {
    super(client, listener, holder);
    this.roomIdsClient = client;
    // Copies the ids in array order and keeps duplicates; ids must not be null, or ids.length
    // throws.
    int i = 0;
    int length = ids.length;
    while (i < length)
    {
      this.participantIds.add(ids[i]);
      i++;
    }
  }

  @Override
  protected void onRoomResult(RoomListener listener, Room room)
  {
    // Subclasses receive this callback's own list, so any change they make to it stays for later
    // calls.
    onRoomResultWithIds(listener, room, this.participantIds);
  }

  protected abstract void onRoomResultWithIds(RoomListener listener, Room room, ArrayList<String> ids);
}
