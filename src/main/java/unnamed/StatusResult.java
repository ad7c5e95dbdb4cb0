/*
 * Base whose resultFor wraps the given Status in a StatusOutcome through createResult; the outcome
 * reports that Status and nothing else.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class StatusResult extends ResultCallbacks {

    private StatusResult() {
    }

    public StatusOutcome createResult(final Status status) {
        return new StatusOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public void release() {
            }
        };
    }

    @Override
    public ApiResult resultFor(Status status) {
        return createResult(status);
    }
}
