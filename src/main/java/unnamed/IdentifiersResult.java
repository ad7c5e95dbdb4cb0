/*
 * Immutable result of an identifier request. It carries either a device id and uuid with error
 * code 0, or an error code and message with both ids null. hasError and isNetworkError look only
 * at the code.
 */
package unnamed;

class IdentifiersResult implements ClientIdentifiers {
    private final String deviceId;
    private final String uuid;
    private final int errorCode;
    private final String errorMessage;

    public IdentifiersResult(String deviceId, String uuid) {
        this.deviceId = deviceId;
        this.uuid = uuid;
        this.errorCode = 0;
        this.errorMessage ="Identifiers received";
    }

    /**
     * Leaves both ids null. An errorCode of 0 passed here yields a result whose hasError is false
     * even though the ids are missing.
     */
    public IdentifiersResult(int errorCode, String errorMessage) {
        this.deviceId = null;
        this.uuid = null;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean hasError() {
        return this.errorCode != 0;
    }

    /**
     * Only code 1 counts as a network error. The timeout result built by IdentifiersFuture uses
     * code 2, which hasError reports but this method does not.
     */
    @Override
    public boolean isNetworkError() {
        return this.errorCode==1;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
