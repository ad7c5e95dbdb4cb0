/*
 * Result factory whose generic result is a DriveDataBufferResult with the given status and no
 * buffer; it keeps the owner it was built with.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.internal.w$1;

public abstract class AbstractStatusResultCreator extends ResultFactory {
    final com.google.android.gms.drive.internal.w owner;

    private AbstractStatusResultCreator(com.google.android.gms.drive.internal.w owner) {
        this.owner = owner;
    }

    /**
     * The marker argument is ignored; this constructor only gives a public route to the private
     * one.
     */
    public AbstractStatusResultCreator(com.google.android.gms.drive.internal.w owner, w$1 marker) {
        this(owner);
    }

    public DataBufferResult createResult(Status status) {
        return new DriveDataBufferResult(status, null);
    }

    @Override
    public Result createGenericResult(Status status) {
        return createResult(status);
    }
}
