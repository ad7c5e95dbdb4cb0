/*
 * Base for requests whose result is an AchievementBuffer outcome: resultFor hands the incoming
 * Status to createResult, which wraps it in an anonymous outcome object.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class AchievementBufferResult extends ResultCallbacks {

    public AchievementBufferOutcome createResult(final Status status) {
        return new AchievementBufferOutcome() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public AchievementBuffer getBuffer() {
                // Each call builds a new buffer from DataHolder.b(14); nothing is cached between
                // calls.
                return new AchievementBuffer(DataHolder.b(14));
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
