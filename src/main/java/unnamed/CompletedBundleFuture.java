/*
 * A Future that is finished from construction: the identifiers are converted to a Bundle once in
 * the constructor, every get returns that Bundle and ignores any timeout, and it reports that it
 * cannot be cancelled.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class CompletedBundleFuture implements Future<Bundle> {

    private Bundle result;

    /**
     * BundleCallbackAdapter passes itself here; this class only stores it.
     */
    final BundleCallbackAdapter owner;

    public CompletedBundleFuture(BundleCallbackAdapter owner, ClientIdentifiers result) {
        this.owner = owner;
        this.result = ConnectionUtils.toBundle(result);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    public Bundle getResult() {
        return result;
    }

    public Bundle getResult(long timeout, TimeUnit unit) {
        return result;
    }

    @Override
    public Bundle get() {
        return getResult();
    }

    @Override
    public Bundle get(long timeout, TimeUnit unit) {
        return getResult(timeout, unit);
    }
}
