package com.yandex.auth.account;

/**
 * Produces an encrypted string form of data held by the implementation.
 */
public interface Encryptable {

    /**
     * Encrypt data with the given algorithm and return the encrypted result
     *
     * @return encrypted data
     */
    String encrypt();
}
