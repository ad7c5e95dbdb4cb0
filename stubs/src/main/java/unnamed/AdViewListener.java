package unnamed;

/**
 * Stand-in for the play-services client library's ad view release listener: only the members the
 * unnamed/ files call.
 */
public interface AdViewListener {
    void onAdViewReleased(AdView adView);
}
