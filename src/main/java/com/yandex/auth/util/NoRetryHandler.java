package com.yandex.auth.util;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Класс для HTTP клиента, исключающий переотправку запросов в случае ошибки.
 * 
 */
final class NoRetryHandler implements HttpRequestRetryHandler {
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // Failed requests are never retried, whatever the exception or attempt count.
        return false;
    }
}
