/*
 * Holds three compile-time int constants and nothing else.
 */
package unnamed;

public final class DrawableIds2 {
    public static final int ICON_A = 2131034117;
    public static final int ICON_B = 2131034118;
    public static final int ICON_C = 2131034121;
}
