package unnamed;

/**
 * Stand-in for the play-services client library's Drive callbacks that unnamed/NoOpDriveCallbacks
 * implements; it adds no member and no caller names one.
 */
public interface DriveCallbacks {
}
