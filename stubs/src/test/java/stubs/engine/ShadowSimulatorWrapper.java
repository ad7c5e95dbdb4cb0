package stubs.engine;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import unnamed.NativeParcel;

/**
 * Stand-in for the engine's location simulator behind ru.yandex.yandexmapt.debug.SimulatorWrapper
 * (the debug panel): it keeps what it is asked for (playing a route or a track, recording, speed,
 * position and course errors, accuracy override) and answers the config as the panel reads it
 * (PackedRecord: a presence flag, then unused, speed in km/h, position error in cm, course error,
 * accuracy 0-3, and whether it is playing).
 */
@Implements(className = "ru.yandex.yandexmapt.debug.SimulatorWrapper", isInAndroidSdk = false)
public class ShadowSimulatorWrapper {
    private static boolean route, track, recording;
    private static int speed, positionError, courseError, accuracy;

    @Resetter
    public static void reset() {
        route = track = recording = false;
        speed = 60;
        positionError = courseError = accuracy = 0;
    }

    static {
        reset();
    }

    @Implementation protected static boolean doIsPlayingTrack() { return track; }
    @Implementation protected static boolean doIsPlayingRoute() { return route; }
    @Implementation protected static boolean doIsRecordingTrack() { return recording; }
    @Implementation protected static void doStartPlayingRoute() { route = true; }
    @Implementation protected static void doStopPlayingRoute() { route = false; }
    @Implementation protected static void doStartPlayingTrack() { track = true; }
    @Implementation protected static void doStopPlayingTrack() { track = false; }
    @Implementation protected static void doStartRecordingTrack() { recording = true; }
    @Implementation protected static void doStopRecordingTrack() { recording = false; }
    @Implementation protected static void doIncreaseSpeed() { speed += 10; }
    @Implementation protected static void doDecreaseSpeed() { speed -= 10; }
    @Implementation protected static void doIncreasePositionError() { positionError += 250; }
    @Implementation protected static void doDecreasePositionError() { positionError -= 250; }
    @Implementation protected static void doIncreaseCourseError() { courseError += 5; }
    @Implementation protected static void doDecreaseCourseError() { courseError -= 5; }
    @Implementation protected static void doSetNextAccuracy() { accuracy = (accuracy + 1) % 4; }

    @Implementation
    protected static ByteBuffer doGetConfig() {
        NativeParcel config = new NativeParcel();
        config.writeBoolean(true);
        config.writeInt(0);
        config.writeInt(speed);
        config.writeInt(positionError);
        config.writeInt(courseError);
        config.writeInt(accuracy);
        config.writeBoolean(route || track);
        return config.toByteBuffer();
    }
}
