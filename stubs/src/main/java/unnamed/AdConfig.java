package unnamed;

/**
 * Stand-in for the play-services client library's ad web view load settings: only the members the
 * unnamed/ files call.
 */
public final class AdConfig {
    private final boolean enabled;

    public AdConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
