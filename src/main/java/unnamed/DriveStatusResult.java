/*
 * Immutable pair of a Status and its ResultContents; AbstractResultCreator builds it with null
 * contents for a bare status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class DriveStatusResult implements DriveResult {
    private final Status status;

    private final ResultContents data;

    public DriveStatusResult(Status status, ResultContents data) {
        super();
        this.status = status;
        this.data = data;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public ResultContents getData() {
        return this.data;
    }
}
