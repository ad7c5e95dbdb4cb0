package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the play-services client library's result of an API call (what its callers name
 * unnamed.Result): only the members the unnamed/ files call.
 */
public interface Result {
    Status getStatus();
}
