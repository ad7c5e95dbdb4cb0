/*
 * Holds one int constant, a, which is copied into callers at compile time.
 */
package unnamed;

public final class IntegerIds3 {
    public static final int a = 2131558400;
}
