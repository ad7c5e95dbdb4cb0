package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the play-services client library's wearable data API that WearableDataApiImpl
 * implements: only the members the unnamed/ files call.
 */
public interface WearableDataApi {
    PendingResult<Status> addListener(ApiClient apiClient, DataListener listener);

    PendingResult<StatusIntResult> getData(ApiClient apiClient, String path, String host,
            byte[] payload);

    PendingResult<Status> removeListener(ApiClient apiClient, DataListener listener);
}
