package unnamed;

import android.widget.FrameLayout;

/**
 * Stand-in for the play-services client library's helper that creates a lifecycle delegate once
 * its host can hold it, and shows a stand-in view while it cannot: only the members the unnamed/
 * files call.
 */
public abstract class DeferredLifecycleHelper<T extends LifecycleDelegate> {

    protected abstract void initializeDelegate(DelegateCreatedListener<T> listener);

    protected void addBuyButton(FrameLayout parent) {
    }
}
