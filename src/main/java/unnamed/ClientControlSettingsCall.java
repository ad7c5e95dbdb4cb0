/*
 * Request that sends enabled and extras to client.a; through StatusPassthrough its result is the
 * Status object itself rather than a wrapper.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlSettingsCall extends StatusPassthrough {
    boolean enabled;
    Bundle extras;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.a(this, enabled, extras);
    }

    protected ClientControlSettingsCall() {
    }
}
