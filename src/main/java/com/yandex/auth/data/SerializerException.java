/*
 * Checked failure raised while converting extra data to or from text.
 */
package com.yandex.auth.data;

public class SerializerException extends Exception {
    public SerializerException(String detailException) {
        super(detailException);
    }
}
