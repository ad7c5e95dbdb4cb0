package unnamed;

import android.content.Context;
import android.view.View;
import com.google.android.gms.internal.ay;
import com.google.android.gms.internal.gt;

/**
 * Stand-in for the play-services client library's ad view that AdViewManager keeps per AdViewInfo
 * (active until destroyed or released): only the members the unnamed/ files call.
 */
public class AdView {
    private AdViewListener listener;
    private boolean active = true;

    public AdView(Context context, ay adParameters, AdViewInfo viewInfo, View contextView,
            gt versionInfo) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        active = false;
    }

    public void release() {
        active = false;
    }
}
