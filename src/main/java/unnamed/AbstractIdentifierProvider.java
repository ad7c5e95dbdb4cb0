/*
 * Builds every request style of IdentifierProvider on one abstract startRequest that returns a
 * Future of ClientIdentifiers. getIdentifiers starts a request with no listener and blocks on its
 * future, requestIdentifiersFuture returns that future unwaited, and requestIdentifiers relies
 * only on the listener. The legacy path adapts a BundleFutureCallback into a listener and wraps
 * the future so results come out as Bundles.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class AbstractIdentifierProvider implements IdentifierProvider {

    protected abstract Future<ClientIdentifiers> startRequest(Context context, IdentifierListener callback);

    /**
     * A null future gives null; an interrupted or failed wait becomes an IdentifiersResult with
     * code 100 and the exception's message instead of throwing.
     */
    protected ClientIdentifiers awaitIdentifiers(Future<ClientIdentifiers> future) {
        ClientIdentifiers result = null;

        if (future != null) {
            try {
                result = future.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the stack still sees the
                // interruption.
                Thread.currentThread().interrupt();
                result = new IdentifiersResult(100, e.getMessage());
            } catch (ExecutionException e) {
                result = new IdentifiersResult(100, e.getMessage());
            }
        }

        return result;
    }

    @Override
    public ClientIdentifiers getIdentifiers(Context context) {
        return awaitIdentifiers(startRequest(context, null));
    }

	@Override
	public Future<ClientIdentifiers> requestIdentifiersFuture(Context context) {
		return startRequest(context, null);
	}

    @Override
    public void requestIdentifiers(Context context, IdentifierListener callback) {
        startRequest(context, callback);
    }

    @Override
    public Future<Bundle> requestLegacyBundle(Context context, BundleFutureCallback callback) {
        return new BundleFutureWrapper(startRequest(context, new BundleCallbackAdapter(callback)));
    }

}
