/*
 * Request that hands its eventId to client.q, passing itself as the callback, and reports a
 * PlayerStatusHolder holding only the Status given to resultFor.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GamesClientImpl;

class ClientControlEventClear extends ResultCallbacks {
    String eventId;

    public PlayerStatusHolder createResult(final Status status) {
        return new PlayerStatusHolder() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    protected void runOnClient(GamesClientImpl client) {
        client.q(this, eventId);
    }

    /**
     * The generic hook casts to GamesClientImpl, so any other ServiceClient passed here throws
     * ClassCastException.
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
