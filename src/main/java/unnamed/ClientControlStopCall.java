/*
 * Request that calls client.e with itself as callback; its outcome comes from VoidResult and
 * reports only the Status.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlStopCall extends VoidResult {

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.e(this);
    }

    protected ClientControlStopCall() {
    }
}
