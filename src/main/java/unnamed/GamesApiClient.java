/*
 * Public entry points that turn each call into work on the client behind an ApiClient. Intent
 * getters and submit call GamesClients.getClient directly and return at once; the loaders wrap the
 * call in an anonymous request subclass whose runOnClient forwards the captured arguments, hand it
 * to apiClient.enqueue, or execute for submitForResult, and return its PendingResult. Overloads
 * without a flag or extra forward to the fuller form with false or null.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;

public final class GamesApiClient implements GamesClientApi {

    @Override
    public Intent getIntent(ApiClient apiClient) {
        return GamesClients.getClient(apiClient).r();
    }

    @Override
    public Intent getIntent(ApiClient apiClient, String s) {
        return GamesClients.getClient(apiClient).a(s);
    }

    @Override
    public PendingResult<ComplexPayloadOutcome> loadMore(ApiClient apiClient, final ComplexPayloadBuffer buffer, final int width, final int height) {
        // Arguments are captured as final locals so runOnClient can read them whenever the request
        // runs; this inside it is the request, passed as the callback.
        return apiClient.enqueue(new ComplexPayloadResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.a(this, buffer, width, height);
            }
        });
    }

    @Override
    public PendingResult<EmptyPayloadOutcome> loadItem(ApiClient apiClient, final String s, final int width, final int height) {
        return apiClient.enqueue(new EmptyPayloadResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                // A null fills the argument before s; this request's outcome holds only a Status
                // and a null item.
                client.a(this, null, s, width, height);
            }
        });
    }

    @Override
    public PendingResult<ComplexPayloadOutcome> queryPayload(ApiClient apiClient, String s, int width, int height, int quality) {
        // All other arguments pass through unchanged; flag defaults to false.
        return queryPayload(apiClient, s, width, height, quality, false);
    }

    @Override
    public PendingResult<ComplexPayloadOutcome> queryPayload(ApiClient apiClient, final String name, final int width, final int height, final int quality, final boolean flag) {
        return apiClient.enqueue(new ComplexPayloadResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.a(this, name, width, height, quality, flag);
            }
        });
    }

    @Override
    public PendingResult<PlayerBufferOutcome> loadPlayers(ApiClient apiClient, final String name, final boolean flag) {
        return apiClient.enqueue(new PlayerBufferResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.a(this, name, flag);
            }
        });
    }

    @Override
    public PendingResult<PlayerBufferOutcome> loadPlayers(ApiClient apiClient, final boolean flag) {
        return apiClient.enqueue(new PlayerBufferResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.b(this, flag);
            }
        });
    }

    @Override
    public void submit(ApiClient apiClient, String name, long value) {
        // extra defaults to null, and nothing is returned to the caller.
        submit(apiClient, name, value, null);
    }

    @Override
    public void submit(ApiClient apiClient, String name, long value, String extra) {
        // Unlike submitForResult, no request object is created: null is passed where the request
        // versions pass themselves as callback.
        GamesClients.getClient(apiClient).a(null, name, value, extra);
    }

    @Override
    public PendingResult<ComplexPayloadOutcome> queryPayloadAlt(ApiClient apiClient, String name, int width, int height, int quality) {
        // Same defaulting as queryPayload, but the full form calls client.b instead of client.a.
        return queryPayloadAlt(apiClient, name, width, height, quality, false);
    }

    @Override
    public PendingResult<ComplexPayloadOutcome> queryPayloadAlt(ApiClient apiClient, final String name, final int width, final int height, final int quality, final boolean flag) {
        return apiClient.enqueue(new ComplexPayloadResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.b(this, name, width, height, quality, flag);
            }
        });
    }

    @Override
    public PendingResult<SingleBufferOutcome> submitForResult(ApiClient apiClient, String name, long value) {
        return submitForResult(apiClient, name, value, null);
    }

    @Override
    public PendingResult<SingleBufferOutcome> submitForResult(ApiClient apiClient, final String name, final long value, final String extra) {
        // Handed to apiClient.execute rather than enqueue, the only loader here that does so; the
        // outcome comes from SingleBufferResult.
        return apiClient.execute(new SingleBufferResult() {
            @Override
            protected void runOnClient(GamesClientImpl client) {
                client.a(this, name, value, extra);
            }
        });
    }
}
