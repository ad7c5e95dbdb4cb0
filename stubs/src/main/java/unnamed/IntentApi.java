package unnamed;

import android.content.Intent;

/**
 * Stand-in for the play-services client library's games intent API that GamesIntentApi implements:
 * only the members the unnamed/ files call.
 */
public interface IntentApi {
    Intent getIntent(ApiClient apiClient);

    PendingResult<AchievementBufferOutcome> load(ApiClient apiClient, int option);

    void setListener(ApiClient apiClient, IntentApiListener listener);

    void removeListener(ApiClient apiClient);

    PendingResult<AchievementBufferOutcome> loadDefault(ApiClient apiClient);
}
