/*
 * Holds two int constants, and b is one below a.
 */
package unnamed;

public final class LayoutIds3 {
    public static final int a = 2131427329;
    public static final int b = 2131427328;
}
