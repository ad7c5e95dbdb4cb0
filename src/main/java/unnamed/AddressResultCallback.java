/*
 * Base for address calls that run through an ApiClient under AddressApi.pendingCallbacks. On
 * failure it returns the given Status itself as the result, through processStatus.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class AddressResultCallback extends TypedResultImpl {
    public AddressResultCallback() {
        super(AddressApi.pendingCallbacks);
    }

    public Status processStatus(Status status) {
        return status;
    }

    @Override
    public Result createFailedResult(Status status) {
        return processStatus(status);
    }
}
