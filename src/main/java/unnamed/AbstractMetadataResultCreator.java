/*
 * Result factory whose generic result is a DriveMetadataResult carrying the given status and no
 * Metadata.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class AbstractMetadataResultCreator extends ResultFactory {
    public MetadataResult createResult(Status status) {
        return new DriveMetadataResult(status, null);
    }

    @Override
    public Result createGenericResult(Status status) {
        return createResult(status);
    }
}
