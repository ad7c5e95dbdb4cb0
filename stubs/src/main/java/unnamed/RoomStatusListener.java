package unnamed;

/**
 * Stand-in for the play-services client library's real-time room status listener: only the members
 * the unnamed/ files call.
 */
public interface RoomStatusListener {
}
