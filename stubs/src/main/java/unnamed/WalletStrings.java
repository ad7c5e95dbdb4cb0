package unnamed;

/**
 * Stand-in for the play-services client library's wallet texts: only the members the unnamed/
 * files call.
 */
public final class WalletStrings {
    public static final String BUY_BUTTON_TEXT = "Buy with Google";

    private WalletStrings() {
    }
}
