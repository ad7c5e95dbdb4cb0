/*
 * Immutable pair of a Status and its Metadata; AbstractMetadataResultCreator builds it with null
 * Metadata for a bare status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class DriveMetadataResult implements MetadataResult {
    private final Status status;

    private final Metadata data;

    public DriveMetadataResult(Status status, Metadata data) {
        super();
        this.status = status;
        this.data = data;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public Metadata getData() {
        return this.data;
    }
}
