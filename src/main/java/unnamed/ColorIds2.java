/*
 * Holds one int constant, assigned in a static initializer, and nothing else.
 */
package unnamed;

public final class ColorIds2 {
    public static final int COLOR_MAIN;

    static {
        COLOR_MAIN = 2131296466;
    }
}
