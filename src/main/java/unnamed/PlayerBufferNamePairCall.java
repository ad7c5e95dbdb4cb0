/*
 * Sends account, title and enabled to client.a with itself as callback, producing a PlayerBuffer
 * outcome.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayerBufferNamePairCall extends PlayerBufferResult {
    String account;
    String title;
    boolean enabled;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.a(this, account, title, enabled);
    }
}
