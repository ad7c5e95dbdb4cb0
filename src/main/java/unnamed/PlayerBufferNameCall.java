/*
 * Sends account and enabled to client.c with itself as callback, producing a PlayerBuffer outcome.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayerBufferNameCall extends PlayerBufferResult {
    String account;
    boolean enabled;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.c(this, account, enabled);
    }
}
