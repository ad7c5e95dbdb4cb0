/*
 * Holds the mode values 0, 1 and 2 under the same names as in LocationFix.
 */
package unnamed;

public class ModeConstants2 {
    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;
    public static final int MODE_PAUSED = 2;
}
