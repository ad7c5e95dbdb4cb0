/*
 * Sends its six fields, in declared order, to client.b; PayloadQueryCall is identical but calls
 * client.a.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class PayloadQueryAltCall extends ComplexPayloadResult {
    String account;
    String title;
    int width;
    int height;
    int quality;
    boolean enabled;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.b(this, account, title, width, height, quality, enabled);
    }
}
