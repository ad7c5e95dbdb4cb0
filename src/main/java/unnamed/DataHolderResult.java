/*
 * Base for requests whose result is a DataHolderBuffer outcome; resultFor passes the Status to
 * createResult, which captures it in an anonymous outcome.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class DataHolderResult extends ResultCallbacks {

    public DataHolderOutcome createResult(final Status status) {
        return new DataHolderOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public DataHolderBuffer getBuffer() {
                // Each getBuffer call builds a fresh buffer from DataHolder.b(14).
                return new DataHolderBuffer(DataHolder.b(14));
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
