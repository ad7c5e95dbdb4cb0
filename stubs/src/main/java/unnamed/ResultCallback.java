package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.aw;

/**
 * Stand-in for the play-services client library's base of a wearable API call: only the members
 * the unnamed/ files call. The operation runs on the wearable service and builds a result for a
 * failure status.
 */
public abstract class ResultCallback implements PendingResult {

    protected abstract Result createErrorResult(Status status);

    protected abstract void runOperation(aw service);
}
