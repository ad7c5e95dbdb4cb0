/*
 * Holds one server-reported error as code, message and field, plus an optional customMessage that
 * takes over for display. Equality and hashing compare only code, message and field with null-safe
 * checks, so customMessage takes no part in either.
 */
package com.yandex.auth.reg.data;

public final class ApiError  {
    public String code;
    public String message;
    public String customMessage;
    public String field;

    public ApiError(String code, String message, String field) {
        this.code = code;
        this.message = message;
        this.field = field;
    }

    /**
     * Возвращает кастомное сообщение если таковое имеется
     */
    public final String getDisplayMessage() {
          // Falls back to the server message when customMessage is null, so it returns null only
          // if both are null.
          return (customMessage != null) ? customMessage : this.message;
    }

    @Override
    public final String toString() {
        return String.format("Code: %s, Message: %s, Field: %s", code, message, field);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApiError that = (ApiError) o;

        if (!com.yandex.auth.util.AuthUtils.equalsNullSafe((Object)code, (Object)that.code)) return false;
        if (!com.yandex.auth.util.AuthUtils.equalsNullSafe((Object)message, (Object)that.message)) return false;
        if (!com.yandex.auth.util.AuthUtils.equalsNullSafe((Object)field, (Object)that.field)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields with the usual multiplier 31 and 0 for null; for example code
        // "a" with message and field null gives 97, then 3007, then 93217.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (field != null ? field.hashCode() : 0);
        return result;
    }
}
