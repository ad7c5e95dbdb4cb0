/*
 * Two int mode constants, 1 and 2, in a class that cannot be instantiated.
 */
package unnamed;

public final class WalletFragmentConstantsB {
    public static final int FIRST_MODE = 1;
    public static final int SECOND_MODE = 2;

    private WalletFragmentConstantsB() {
    }
}
