/*
 * Request that passes name to client.o with itself as callback and yields an AchievementBuffer
 * outcome.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class NamedCall extends AchievementBufferResult {
    String name;

    @Override
    protected void runOnClient(GamesClientImpl client) {
        client.o(this, name);
    }
}
