/*
 * Declares the game-request operations: building send and settings intents, pulling GameRequest
 * lists out of an Intent or Bundle, and registering a listener. It also covers loading requests by
 * type, status and sort, accepting or declining one id or a list, and reading counts. Loads
 * complete with GameRequestBufferResult, and accept and decline calls complete with
 * RequestCountResult, both through PendingResult.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.List;

public interface GamesRequestsClient {
    int ACTION_ACCEPT = 1;
    int ACTION_NONE = 0;
    int NO_LIMIT = -1;
    String REQUESTS_TAG = "requests";
    int SORT_ALTERNATE = 1;
    int SORT_DEFAULT = 0;
    int SORT_LAST = 2;
    /**
     * TYPE_ONE and TYPE_TWO reuse the values 0 and 1 of TYPE_GIFT and TYPE_WISH, so an int value
     * alone can't tell the two pairs apart.
     */
    int TYPE_GIFT = 0;
    int TYPE_WISH = 1;
    int TYPE_ONE = 0;
    int TYPE_TWO = 1;

    Intent getSendIntent(ApiClient apiClient, int type, byte[] payload, int requestLifetimeDays, Bitmap icon, String description);

    Intent getSettingsIntent(ApiClient apiClient);

    ArrayList<GameRequest> getGameRequestsFromIntent(Intent intent);

    ArrayList<GameRequest> getGameRequestsFromBundle(Bundle extras);

    void registerRequestListener(ApiClient apiClient, RequestListener requestListener);

    void unregisterRequestListener(ApiClient apiClient);

    PendingResult<GameRequestBufferResult> loadRequests(ApiClient apiClient, int type, int status, int sort);

    PendingResult<RequestCountResult> acceptRequest(ApiClient apiClient, String requestId);

    PendingResult<RequestCountResult> acceptRequests(ApiClient apiClient, List<String> list);

    PendingResult<RequestCountResult> declineRequest(ApiClient apiClient, String requestId);

    PendingResult<RequestCountResult> declineRequests(ApiClient apiClient, List<String> list);

    int getRequestCount(ApiClient apiClient);

    int getMaxPendingRequests(ApiClient apiClient);
}
