/*
 * Runs on the identifiers handler after the delay set by YandexIdentifierProvider; if the request
 * is still pending and the network is unavailable, it completes the request with a network error
 * instead of waiting further.
 */
package unnamed;

import android.content.Context;

class IdentifierTimeoutTask implements Runnable {

    final IdentifiersFuture future;
    final Context context;
    final IdentifierListener callback;
    final StartupIdentifierCallback request;

    final YandexIdentifierProvider owner;

    IdentifierTimeoutTask(YandexIdentifierProvider owner, IdentifiersFuture future, Context context, StartupIdentifierCallback request, IdentifierListener callback) {

        this.owner = owner;
        this.future = future;
        this.context = context;
        this.request = request;
        this.callback = callback;

    }

    @Override
    public void run() {

        if (!future.isDone() && !ConnectionUtils.isNetworkAvailable(context)) {

            request.start();

            IdentifiersResult result = new IdentifiersResult(1, IdentifierMessages.NETWORK_ERROR);

            // The future and the external callback receive the same code 1 result; with a null
            // callback only the future is completed.
            future.onRequestStartupClientIdentifierComplete(result);

            if (this.callback != null) {
                this.callback.onRequestStartupClientIdentifierComplete(result);
            }

        }
    }
}
