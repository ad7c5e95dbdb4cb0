/*
 * Request that passes name and limit to client.e, yielding an AchievementBuffer outcome like
 * NamedCall.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class NamedLimitCall extends AchievementBufferResult {
    String name;
    int limit;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.e(this, name, limit);
    }
}
