/*
 * Thrown when a serializer's format code fails MapExtraData's checks.
 */
package com.yandex.auth.data;

public final class SerializerCodeException extends SerializerException {
    public SerializerCodeException(String detailException) {
        super(detailException);
    }
}
