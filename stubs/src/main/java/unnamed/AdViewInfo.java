package unnamed;

import com.google.android.gms.internal.gv;

/**
 * Stand-in for the play-services client library's description of the view an ad is shown in: only
 * the members the unnamed/ files call.
 */
public final class AdViewInfo {
    public gv view;
}
