package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GamesClientImpl;

/**
 * Stand-in for the play-services client library's base of a games API call (callers name it
 * unnamed.ResultCallbacks): only the members the unnamed/ files call. The call runs on the games
 * client and builds a result for a failure status.
 */
public abstract class ResultCallbacks implements PendingResult {

    public ApiResult resultFor(Status status) {
        return status;
    }

    public Result createFailedResult(Status status) {
        return resultFor(status);
    }

    protected void runOnClient(ServiceClient client) {
        runOnClient((GamesClientImpl) client);
    }

    protected void runOnClient(GamesClientImpl client) {
        doExecute(client);
    }

    protected void doExecute(GamesClientImpl client) {
    }
}
