/*
 * resultFor returns the given Status itself via passStatus, with no wrapper, so the Status is the
 * whole result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class StatusPassthrough extends ResultCallbacks {

    StatusPassthrough() {
    }

    public Status passStatus(Status status) {
        return status;
    }

    @Override
    public ApiResult resultFor(Status status) {
        return passStatus(status);
    }
}
