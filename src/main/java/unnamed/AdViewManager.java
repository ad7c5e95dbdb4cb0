/*
 * Keeps at most one AdView per AdViewInfo key in viewMap, guarded by one lock. viewList also holds
 * the views so they can be paused, resumed or released together. A new view is registered with
 * this manager as its listener, so onAdViewReleased can drop it from viewList once it is no longer
 * active. Because viewMap has weak keys, an entry disappears once its AdViewInfo is no longer
 * strongly reachable.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

@KeepAnnotation
public final class AdViewManager implements AdViewListener {
    private final Object lock = new Object();
    /**
     * Weak keys: a view is looked up only while its AdViewInfo is still referenced elsewhere.
     */
    private final WeakHashMap<AdViewInfo, AdView> viewMap = new WeakHashMap<AdViewInfo, AdView>();
    /**
     * Holds strong references until onAdViewReleased finds the view inactive.
     */
    private final ArrayList<AdView> viewList = new ArrayList<AdView>();

    public AdView getOrCreateAdView(Context context, com.google.android.gms.internal.ay adParameters, AdViewInfo viewInfo,
                                    View contextView, com.google.android.gms.internal.gt versionInfo) {
        synchronized (lock) {
            AdView adView;
            // An existing view is reused only if it is active. Otherwise a new view replaces the
            // map entry and is appended to viewList.
            if (hasActiveView(viewInfo)) {
                adView = viewMap.get(viewInfo);
            } else {
                adView = new AdView(context, adParameters, viewInfo, contextView, versionInfo);
                adView.setListener(this);
                viewMap.put(viewInfo, adView);
                viewList.add(adView);
            }
            return adView;
        }
    }

    public AdView getOrCreateAdViewFor(com.google.android.gms.internal.ay adParameters, AdViewInfo viewInfo) {
        // The context, the view and the value from i() all come from viewInfo.view, so that field
        // must not be null.
        return getOrCreateAdView(viewInfo.view.getContext(), adParameters, viewInfo, viewInfo.view, viewInfo.view.i());
    }

    public void releaseAll() {
        synchronized (lock) {
            // The loop runs over a copy because release may call back into onAdViewReleased, which
            // removes the view from viewList. Modifying the live list during iteration would throw
            // ConcurrentModificationException. The same thread may take the lock again because
            // synchronized is reentrant.
            for (AdView adView : new ArrayList<AdView>(viewList)) {
                adView.release();
            }
        }
    }

    @Override
    public void onAdViewReleased(AdView adView) {
        synchronized (lock) {
            if (!adView.isActive()) {
                viewList.remove(adView);
            }
        }
    }

    public boolean hasActiveView(AdViewInfo viewInfo) {
        synchronized (lock) {
            final AdView adView = viewMap.get(viewInfo);
            return adView != null && adView.isActive();
        }
    }

    public void pauseAll() {
        synchronized (lock) {
            for (AdView adView : viewList) {
                adView.pause();
            }
        }
    }

    public void destroyAdView(AdViewInfo viewInfo) {
        synchronized (lock) {
            AdView adView = viewMap.get(viewInfo);
            // Nothing happens when there is no view for this key. The entry stays in viewMap after
            // destroy.
            if (adView != null) {
                adView.destroy();
            }
        }
    }

    public void resumeAll() {
        synchronized (lock) {
            for (AdView adView : viewList) {
                adView.resume();
            }
        }
    }
}
