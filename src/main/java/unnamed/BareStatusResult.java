/*
 * Base for requests whose result carries only a Status: resultFor routes the given Status through
 * createResult into an anonymous outcome that reports it unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class BareStatusResult extends ResultCallbacks {

    BareStatusResult() {
    }

    public BareStatusOutcome createResult(final Status status) {
        return new BareStatusOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    @Override
    public ApiResult resultFor(Status status) {
        return createResult(status);
    }
}
