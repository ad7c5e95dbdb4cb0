/*
 * Reads a legacy identifiers Bundle into typed fields and maps its error code to a fixed message.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

@Deprecated
public class IdentifierResult {

    /**
     * Only codes 0, 1 and 100 are mapped; any other code gets an empty message.
     */
    private static final SparseArray<String> ERROR_MESSAGES = new SparseArray<>();

    static {
        ERROR_MESSAGES.put(0, IdentifierMessages.IDENTIFIERS_RECEIVED);
        ERROR_MESSAGES.put(1, IdentifierMessages.NETWORK_ERROR);
        ERROR_MESSAGES.put(100, IdentifierMessages.UNKNOWN);
    }

    private String deviceId;
    private String uuid;
    private int errorCode;
    private String errorMessage = "";

    public IdentifierResult(Bundle bundle) {
        // A null bundle leaves device id and uuid null, code 0 and the message empty, so hasError
        // reports false.
        if (bundle != null) {
            deviceId = bundle.getString(IdentifierKeys.DEVICE_ID_KEY);
            uuid = bundle.getString(IdentifierKeys.UUID_KEY);
            // A bundle without the error code key is treated as code 100, which gives the Unknown
            // message.
            errorCode = bundle.getInt(IdentifierKeys.ERROR_CODE_KEY, 100);
            errorMessage = ERROR_MESSAGES.get(errorCode, "");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public boolean isNetworkError() {
        return errorCode == 1;
    }

}
