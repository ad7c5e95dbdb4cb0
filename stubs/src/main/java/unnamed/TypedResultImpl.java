package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.lm;

/**
 * Stand-in for the play-services client library's base of an address API call bound to its client
 * key: only the members the unnamed/ files call. It runs on the address client and holds the
 * result set for it.
 */
public abstract class TypedResultImpl implements PendingResult {
    private final ClientKey<lm> clientKey;
    private Result result;

    public TypedResultImpl(ClientKey<lm> clientKey) {
        this.clientKey = clientKey;
    }

    public abstract Result createFailedResult(Status status);

    protected abstract void doExecute(lm client);

    /**
     * Only stores it; the library's also delivers it to waiters.
     */
    protected void setResult(Result result) {
        this.result = result;
    }
}
