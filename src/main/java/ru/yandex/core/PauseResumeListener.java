package ru.yandex.core;

/**
 * Told when the whole application goes to the background and comes back (see
 * CoreApplication.addPauseResumeListener).
 */
public interface PauseResumeListener {
    /**
     * Fires for the application as a whole, not per activity.
     */
    void onPaused();

    void onResumed();
}
