/*
 * Base for requests whose result holds a Status and an item; resultFor delegates to createResult,
 * which keeps the given Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class EmptyPayloadResult extends ResultCallbacks {

    public EmptyPayloadOutcome createResult(final Status status) {
        return new EmptyPayloadOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public EmptyPayloadItem getItem() {
                // Always null, so callers must null-check the item.
                return null;
            }
        };
    }

    @Override
    public ApiResult resultFor(Status status) {
        return createResult(status);
    }
}
