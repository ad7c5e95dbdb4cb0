/*
 * Intent and listener calls go straight to the client from GamesClients.getClient, while load
 * wraps client.a(this, option) in an AchievementBufferResult request queued through
 * apiClient.enqueue; loadDefault is load with option 0.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;

public final class GamesIntentApi implements IntentApi {

    @Override
    public Intent getIntent(ApiClient apiClient) {
        return GamesClients.getClient(apiClient).u();
    }

    @Override
    public PendingResult<AchievementBufferOutcome> load(ApiClient apiClient, final int option) {
        return apiClient.enqueue(new AchievementBufferResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                // option is captured at call time; the request reads it only when runOnClient
                // runs.
                client.a(this, option);
            }
        });
    }

    @Override
    public void setListener(ApiClient apiClient, IntentApiListener listener) {
        GamesClients.getClient(apiClient).a(listener);
    }

    @Override
    public void removeListener(ApiClient apiClient) {
        GamesClients.getClient(apiClient).v();
    }

    @Override
    public PendingResult<AchievementBufferOutcome> loadDefault(ApiClient apiClient) {
        return load(apiClient, 0);
    }
}
