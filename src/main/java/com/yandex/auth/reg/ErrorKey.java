/*
 * Value key of a form field name and a server error code, used by ErrorLocalizer's map lookups.
 */
package com.yandex.auth.reg;

final class ErrorKey {
    private String error;
    private String field;

    public ErrorKey(String field, String error) {
        this.field = field;
        this.error = error;
    }

    @Override
    public final int hashCode() {
        // Both strings must be non-null, since hashCode and equals dereference them. Swapped pairs
        // hash alike, and equals then tells them apart.
        return this.field.hashCode() + this.error.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj == null || !(obj instanceof ErrorKey)) {
            return false;
        }
        ErrorKey errorKey = (ErrorKey) obj;
        if (this.error.equals(errorKey.error) && this.field.equals(errorKey.field)) {
            result = true;
        }
        return result;
    }
}
