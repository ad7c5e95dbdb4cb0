/*
 * Result factory whose generic result is a DriveStatusResult carrying the given status and no
 * contents.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class AbstractResultCreator extends ResultFactory {
    public DriveResult createResult(Status status) {
        return new DriveStatusResult(status, null);
    }

    @Override
    public Result createGenericResult(Status status) {
        return createResult(status);
    }
}
