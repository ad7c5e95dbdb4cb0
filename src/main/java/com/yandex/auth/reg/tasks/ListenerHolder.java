package com.yandex.auth.reg.tasks;

/**
 * Gives a registration task its current listener (usually the screen fragment); null when the
 * screen is gone, so a late result is dropped.
 */
public interface ListenerHolder {
    /**
     * Ask again for every result; a null answer means the result is dropped.
     */
    Object getListener();
}
