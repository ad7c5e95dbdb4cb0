/*
 * Holds an event name and message until the handler runs it, then reports them to the registry as
 * a failure.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthenticationRegistry;

final class SocialEventTask implements Runnable {
    private String event;
    private String message;

    SocialEventTask(String event, String message) {
        this.event = event;
        this.message = message;
    }

    @Override
    public final void run() {
        SocialAuthenticationRegistry.notifyFailure(event, message);
    }
}
