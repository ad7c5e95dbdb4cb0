/*
 * Sends user feedback reports to native code, one message at a time, on the main thread. The
 * constructor creates a Handler on the main looper and gets a native handle from nativeInit.
 * collectUserReport posts a FeedbackData as a message. handleMessage then writes it into a
 * NativeParcel and passes the parcel buffer, with the handle, to nativeCollectUserReport. shutdown
 * drops queued reports and then releases the handle.
 */
package ru.yandex.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.NativeParcel;

public class FeedbackCollector implements Handler.Callback {
    private static final int SEND_USER_REPORT = 0;

    private final Callback callback;
    private final Handler handler;
    private ByteBuffer buffer = ByteBuffer.allocateDirect(128);
    /**
     * Zero once shutdown has run; shutdown checks it so that calling shutdown twice frees the
     * native handle only once.
     */
    private long nativeHandle;

    public FeedbackCollector(Callback callback) {
        handler = new Handler(Looper.getMainLooper(), this);
        buffer.order(ByteOrder.nativeOrder());
        this.callback = callback;
        this.nativeHandle = nativeInit();
    }

    public void shutdown() {
        // Pending reports are removed before the handle is released, so no queued message reaches
        // native code with a freed handle.
        handler.removeMessages(FeedbackCollector.SEND_USER_REPORT);
        if (nativeHandle != 0) {
            nativeShutdown(nativeHandle);
            nativeHandle = 0;
        }
    }

    public void collectUserReport(FeedbackData feedbackData) {
        // obtainMessage(what, obj) leaves arg1 at its default of zero, which equals
        // SEND_USER_REPORT, so the switch in handleMessage takes the report branch.
        final Message msg = handler.obtainMessage(SEND_USER_REPORT, feedbackData);
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case SEND_USER_REPORT:
                final FeedbackData fbData = (FeedbackData) msg.obj;
                buffer.rewind();
                final NativeParcel parcel = new NativeParcel();
                parcel.writeParcelable(fbData);
                nativeCollectUserReport(nativeHandle, parcel.getBuffer());
                return true;
            default:
                return false;
        }
    }

    /**
     * Forwards a send result to the callback, if one was given; any Throwable the callback raises
     * is printed and does not propagate.
     */
    private void onSendTaskDone(boolean success, boolean hasPendingReports) {
        if (callback != null) {
            try {
                callback.onSendTaskDone(success, hasPendingReports);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static native void nativeCollectUserReport(
        long nativeHandle,
        ByteBuffer parcelNativeHandle);

    private native long nativeInit();

    private static native void nativeShutdown(long nativeHandle);

    public interface Callback {
        void onSendTaskDone(boolean success, boolean hasPendingReports);
    }
}
