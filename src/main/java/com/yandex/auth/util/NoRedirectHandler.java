package com.yandex.auth.util;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Класс для HTTP клиента, не выполняющий редирект, если в контексте атрибут "yandex.no-redirect" равен true.
 * 
 */
final class NoRedirectHandler extends DefaultRedirectHandler {
    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        Object noRedirect = context.getAttribute("yandex.no-redirect");
        // The attribute must be a Boolean if present, or the cast throws. Absent or false keeps
        // the default redirect behaviour.
        return (noRedirect == null || !(Boolean) noRedirect) && super.isRedirectRequested(response, context);
    }
}
