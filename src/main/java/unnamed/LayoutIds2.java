/*
 * Holds one compile-time int constant and nothing else.
 */
package unnamed;

public final class LayoutIds2 {
    public static final int MAIN_LAYOUT = 2131296466;
}
