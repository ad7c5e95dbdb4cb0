/*
 * Bridges IdentifierListener to the legacy BundleFutureCallback by handing it an already completed
 * future that holds the result as a Bundle.
 */
package unnamed;

@Deprecated
class BundleCallbackAdapter implements IdentifierListener {

    BundleFutureCallback callback;

    public BundleCallbackAdapter(BundleFutureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(ClientIdentifiers result) {
        if (callback != null) {
            callback.accept(new CompletedBundleFuture(this, result));
        }
    }
}
