/*
 * Tells whether a route waypoint was added or removed.
 */
package unnamed;

public enum WaypointChangeInfo {
    WAYPOINT_ADDED,
    WAYPOINT_REMOVED
}
