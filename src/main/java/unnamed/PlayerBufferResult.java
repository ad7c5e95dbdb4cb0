/*
 * Base for requests whose result is a PlayerBuffer outcome; resultFor passes the Status to
 * createResult, which captures it in an anonymous outcome.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class PlayerBufferResult extends ResultCallbacks {

    public PlayerBufferOutcome createResult(final Status status) {
        return new PlayerBufferOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public PlayerBuffer getBuffer() {
                // Each getBuffer call builds a fresh PlayerBuffer from DataHolder.b(14).
                return new PlayerBuffer(DataHolder.b(14));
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
