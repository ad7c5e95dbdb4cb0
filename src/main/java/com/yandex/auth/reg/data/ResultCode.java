package com.yandex.auth.reg.data;

/**
 * Outcome of a registration API request: OK, an error answered by the server, or a failure to get
 * or read an answer.
 */
public enum ResultCode {
    OK,
    /** The server answered with status "error" */
    ERROR,
    /**
     * No answer could be had from the server.
     */
    NETWORK_ERROR,
    /** The answer was not the expected JSON */
    PARSE_ERROR,
    /** The server's certificate chain did not match the pinned keys */
    PINNING_ERROR,
    SSL_ERROR
}
