package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the play-services client library's base of a Drive API call that builds a result
 * for a failure status: only the members the unnamed/ files call.
 */
public abstract class ResultFactory implements PendingResult {

    public abstract Result createGenericResult(Status status);
}
