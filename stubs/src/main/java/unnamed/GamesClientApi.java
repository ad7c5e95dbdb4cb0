/*
 * Declares the games calls made through an ApiClient: getting intents, querying and loading
 * payloads, items and players, and submitting a named long value, either returning nothing or
 * returning a PendingResult.
 */
package unnamed;

import android.content.Intent;

/**
 * Stand-in for the play-services client library's games API that GamesApiClient implements: only
 * the members the unnamed/ files call.
 */
public interface GamesClientApi {
    Intent getIntent(ApiClient apiClient);

    Intent getIntent(ApiClient apiClient, String s);

    PendingResult<ComplexPayloadOutcome> loadMore(ApiClient apiClient, ComplexPayloadBuffer buffer,
            int width, int height);

    PendingResult<EmptyPayloadOutcome> loadItem(ApiClient apiClient, String s, int width,
            int height);

    PendingResult<ComplexPayloadOutcome> queryPayload(ApiClient apiClient, String s, int width,
            int height, int quality);

    PendingResult<ComplexPayloadOutcome> queryPayload(ApiClient apiClient, String name, int width,
            int height, int quality, boolean flag);

    PendingResult<PlayerBufferOutcome> loadPlayers(ApiClient apiClient, String name, boolean flag);

    PendingResult<PlayerBufferOutcome> loadPlayers(ApiClient apiClient, boolean flag);

    void submit(ApiClient apiClient, String name, long value);

    void submit(ApiClient apiClient, String name, long value, String extra);

    PendingResult<ComplexPayloadOutcome> queryPayloadAlt(ApiClient apiClient, String name,
            int width,
            int height, int quality);

    PendingResult<ComplexPayloadOutcome> queryPayloadAlt(ApiClient apiClient, String name,
            int width,
            int height, int quality, boolean flag);

    PendingResult<SingleBufferOutcome> submitForResult(ApiClient apiClient, String name,
            long value);

    PendingResult<SingleBufferOutcome> submitForResult(ApiClient apiClient, String name, long value,
            String extra);
}
