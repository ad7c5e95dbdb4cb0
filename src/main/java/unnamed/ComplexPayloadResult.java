/*
 * Base for requests whose result pairs a Status with an item and a buffer; resultFor passes the
 * Status to createResult, which captures it in an anonymous outcome.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class ComplexPayloadResult extends ResultCallbacks {

    public ComplexPayloadOutcome createResult(final Status status) {
        return new ComplexPayloadOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public ComplexPayloadItem getItem() {
                // Always null here, so callers must not dereference the item without a check.
                return null;
            }

            @Override
            public ComplexPayloadBuffer getBuffer() {
                // A new buffer is built from DataHolder.b(14) on every getBuffer call.
                return new ComplexPayloadBuffer(DataHolder.b(14));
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
