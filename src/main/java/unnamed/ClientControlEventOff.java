/*
 * Request that passes eventId with the flag false to client.d, passing itself as callback; its
 * result is a ClientStatusHolder that only reports the Status given to resultFor.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlEventOff extends ResultCallbacks {
    String eventId;

    public ClientStatusHolder createResult(final Status status) {
        return new ClientStatusHolder() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    protected void runOnClient(GamesClientImpl client) {
        client.d(this, eventId, false);
    }

    /**
     * Differs from ClientControlEventOn only in that flag; this overload casts to GamesClientImpl
     * and throws ClassCastException for any other client.
     */
    @Override
    protected void runOnClient(ServiceClient client) {
        runOnClient((GamesClientImpl) client);
    }

    @Override
    public ApiResult resultFor(Status status) {
        return createResult(status);
    }
}
