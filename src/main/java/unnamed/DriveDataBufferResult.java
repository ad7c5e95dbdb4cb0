/*
 * Immutable pair of a Status and the DataBuffer it came with; AbstractStatusResultCreator builds
 * it with a null buffer.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class DriveDataBufferResult implements DataBufferResult {
    private final Status status;

    private final DataBuffer data;

    public DriveDataBufferResult(Status status, DataBuffer data) {
        super();
        this.status = status;
        this.data = data;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public DataBuffer getData() {
        return this.data;
    }
}
