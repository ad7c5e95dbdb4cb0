/*
 * Holds one compile-time int constant and nothing else.
 */
package unnamed;

public final class IntegerIds2 {
    public static final int INTEGER_MAIN = 2131034121;
}
