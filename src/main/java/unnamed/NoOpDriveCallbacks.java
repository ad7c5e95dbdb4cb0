/*
 * Implementation of DriveCallbacks with an empty body, adding no members.
 */
package unnamed;

public class NoOpDriveCallbacks implements DriveCallbacks {
}
