package ru.yandex.yandexmapt.routes.dialogs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the route error reports the app hands to the engine, and answers as the engine would. */
@Implements(className = "ru.yandex.yandexmapt.routes.dialogs.RouteErrorDialog", isInAndroidSdk = false)
public class FeedbackCalls {
    public static String sent;
    private static RouteErrorDialog.FeedbackSendResultProxy callback;

    /**
     * Takes the place of the native send, so nothing reaches the engine; the report is kept as
     * "reason comment".
     */
    @Implementation
    protected static void doSendFeedback(long handle, int reason, String comment, long x, long y,
            RouteErrorDialog.FeedbackSendResultProxy result) {
        sent = reason + " " + comment;
        callback = result;
    }

    /** The engine's answer: the report reached the server or not. */
    public static void answer(boolean ok) {
        // A report must be sent first; until then callback is null.
        callback.onSendFeedbackDone(ok);
    }
}
