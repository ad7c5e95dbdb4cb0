/*
 * Receives the legacy Bundle result, wrapped in a Future, once a request completes.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Future;

@Deprecated
public interface BundleFutureCallback {
	public void accept(Future<Bundle>resultFuture);
}
