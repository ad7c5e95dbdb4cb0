/*
 * Request that calls client.f with itself as callback and yields a status-only outcome from
 * BareStatusResult.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlQuitCall extends BareStatusResult {

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.f(this);
    }

    protected ClientControlQuitCall() {
    }
}
