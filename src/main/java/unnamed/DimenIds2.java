/*
 * Holds one compile-time int constant and nothing else.
 */
package unnamed;

public final class DimenIds2 {
    public static final int DIMEN_MAIN = 2131034118;
}
