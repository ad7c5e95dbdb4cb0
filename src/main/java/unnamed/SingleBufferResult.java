/*
 * Base for requests whose result is a SingleEntryBuffer outcome; being public with a protected
 * constructor, it can be subclassed outside the package, as GamesApiClient does. resultFor
 * delegates to createResult.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class SingleBufferResult extends ResultCallbacks {

    protected SingleBufferResult() {
    }

    public SingleBufferOutcome createResult(final Status status) {
        return new SingleBufferOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public SingleEntryBuffer getBuffer() {
                // Each getBuffer call builds a fresh buffer from DataHolder.b(14).
                return new SingleEntryBuffer(DataHolder.b(14));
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
