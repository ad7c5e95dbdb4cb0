/*
 * Category kinds, chosen by position from a numeric type id.
 */
package unnamed;

public enum UserPointsCategory {
    DTP, ROAD_WORKS, SPEED_CAMERAS, OTHERS, CLOSURE, BRIDGES, SPEECH_BUBBLES, UNKNOWN
}
