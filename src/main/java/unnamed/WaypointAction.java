package unnamed;

/**
 * Kind of change reported through onWaypointAdded.
 */
public enum WaypointAction {
    WAYPOINT_ADDED,
    WAYPOINT_REMOVED
}
