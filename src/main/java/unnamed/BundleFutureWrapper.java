/*
 * Presents a Future of ClientIdentifiers as a Future of Bundle: cancel and the state queries pass
 * straight through, and each get converts the delivered identifiers with ConnectionUtils.toBundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Deprecated
class BundleFutureWrapper implements Future<Bundle> {

    private final Future<ClientIdentifiers> future;

    public BundleFutureWrapper(Future<ClientIdentifiers> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    /**
     * The conversion repeats on every call; exceptions from the inner future propagate unchanged.
     */
    public Bundle getResult() throws InterruptedException, ExecutionException {
        return ConnectionUtils.toBundle(future.get());
    }

    /**
     * Timeout and unit go to the inner future as given, which throws TimeoutException if the
     * identifiers are not ready in time.
     */
    public Bundle getResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return ConnectionUtils.toBundle(future.get(timeout, unit));
    }

    @Override
    public Bundle get() throws InterruptedException, ExecutionException {
        return getResult();
    }

    @Override
    public Bundle get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return getResult(timeout, unit);
    }

}
