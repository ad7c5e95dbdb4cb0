/*
 * Sends its six fields, in declared order, to client.a with itself as callback;
 * PayloadQueryAltCall does the same through client.b.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class PayloadQueryCall extends ComplexPayloadResult {
    String account;
    String title;
    int width;
    int height;
    int quality;
    boolean enabled;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.a(this, account, title, width, height, quality, enabled);
    }
}
