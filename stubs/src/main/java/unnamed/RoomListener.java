package unnamed;

import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Stand-in for the play-services client library's real-time room listener: only the members the
 * unnamed/ files call.
 */
public interface RoomListener {
    void onRoomConnected(Room room);
    void onRoomDismissed(Room room);
}
