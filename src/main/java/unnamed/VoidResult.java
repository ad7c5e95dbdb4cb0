/*
 * Base used by the flag and stop requests: resultFor wraps the Status in a VoidOutcome whose only
 * content is that Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class VoidResult extends ResultCallbacks {

    VoidResult() {
    }

    public VoidOutcome createResult(final Status status) {
        return new VoidOutcome() {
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
