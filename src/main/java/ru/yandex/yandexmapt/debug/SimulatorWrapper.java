/*
 * Static bridge from the debug panel to native simulator code, holding no state of its own. Each
 * method forwards to a private native counterpart, with two exceptions. isOverrideEnabled returns
 * false without a native call. readConfig wraps the native ByteBuffer in a NativeParcel and
 * decodes it into a PackedRecord.
 */
package ru.yandex.yandexmapt.debug;

import java.nio.ByteBuffer;

import unnamed.NativeParcel;
import unnamed.PackedRecord;

public class SimulatorWrapper {
    /**
     * Constant false, so the debug panel's first toggle is always shown unchecked.
     */
    static boolean isOverrideEnabled() {
        return false;
    }

    static boolean isPlayingTrack() {
        return doIsPlayingTrack();
    }

    static boolean isPlayingRoute() {
        return doIsPlayingRoute();
    }

    public static void startPlayingRoute() {
        doStartPlayingRoute();
    }

    public static void stopPlayingRoute() {
        doStopPlayingRoute();
    }

    public static void increaseSpeed() {
        doIncreaseSpeed();
    }

    public static void decreaseSpeed() {
        doDecreaseSpeed();
    }

    /**
     * The buffer's layout must match what PackedRecord.READER expects; refreshStatus treats a null
     * result as nothing to show.
     */
    public static PackedRecord readConfig() {
        ByteBuffer buffer = doGetConfig();

        NativeParcel nativeParcel = new NativeParcel(buffer);
        return nativeParcel.read(PackedRecord.READER);
    }

    public static void increasePositionError() {
        doIncreasePositionError();
    }

    public static void decreasePositionError() {
        doDecreasePositionError();
    }

    public static void increaseCourseError() {
        doIncreaseCourseError();
    }

    public static void decreaseCourseError() {
        doDecreaseCourseError();
    }

    public static boolean isRecordingTrack() {
        return doIsRecordingTrack();
    }

    public static void startRecordingTrack() {
        doStartRecordingTrack();
    }

    public static void stopRecordingTrack() {
        doStopRecordingTrack();
    }

    public static void startPlayingTrack() {
        doStartPlayingTrack();
    }

    public static void stopPlayingTrack() {
        doStopPlayingTrack();
    }

    public static void setNextAccuracy() {
        doSetNextAccuracy();
    }

    /**
     * These are implemented in native code; a call throws UnsatisfiedLinkError if no loaded
     * library provides the method.
     */
    private static native boolean doIsPlayingTrack();

    private static native boolean doIsPlayingRoute();

    private static native void doStartPlayingRoute();

    private static native void doStopPlayingRoute();

    private static native void doIncreaseSpeed();

    private static native void doDecreaseSpeed();

    private static native ByteBuffer doGetConfig();

    private static native void doIncreasePositionError();

    private static native void doDecreasePositionError();

    private static native void doIncreaseCourseError();

    private static native void doDecreaseCourseError();

    private static native boolean doIsRecordingTrack();

    private static native void doStartRecordingTrack();

    private static native void doStopRecordingTrack();

    private static native void doStartPlayingTrack();

    private static native void doStopPlayingTrack();

    private static native void doSetNextAccuracy();
}
