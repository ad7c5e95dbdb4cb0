/*
 * Request that sends its enabled field to client.h with itself as callback, yielding a VoidResult
 * outcome.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlFlagCall extends VoidResult {
    boolean enabled;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.h(this, enabled);
    }

    protected ClientControlFlagCall() {
    }
}
