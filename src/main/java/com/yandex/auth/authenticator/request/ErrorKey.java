/*
 * Map key for looking up server error text by HTTP status, error code and description. A null
 * description on either side acts as a wildcard in equals, so one entry can cover every
 * description for that status and code.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.util.AuthUtils;

public final class ErrorKey {

    private int statusCode;

    private String error;

    private String errorDescription;

    public ErrorKey(int aStatusCode, String aError, String aErrorDescription) {
        statusCode = aStatusCode;
        error = aError;
        errorDescription = aErrorDescription;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorKey)) return false;

        ErrorKey errorKey = (ErrorKey) o;

        if (statusCode != errorKey.statusCode) return false;
        if (!AuthUtils.equalsNullSafe(error, errorKey.error)) return false;
        if (errorDescription != null && errorKey.errorDescription != null) {
            return errorDescription.equals(errorKey.errorDescription);
        }

        return true;
    }

    /**
     * Leaves the description out of the hash so keys that differ only in description share a
     * bucket and equals can apply the null wildcard.
     */
    @Override
    public final int hashCode() {
        int result = statusCode;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }
}
