/*
 * Holds two independent checks. The first sends the store's install-referrer broadcast to the app
 * and expects both SDKs' static received lists to get the intent, once and with its referrer
 * extra. The second replaces the native methods of FeedbackCollector with the shadow below.
 * nativeInit records the collector, and nativeCollectUserReport keeps the report parcel and posts
 * onSendTaskDone(true, false) to the main looper. The test then reads that parcel back field by
 * field, in its written order, and checks the callback the caller registered.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.yandex.metrica.MetricaEventHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ru.yandex.feedback.FeedbackCollector;
import ru.yandex.feedback.FeedbackData;
import ru.yandex.feedback.MapInfo;
import unnamed.NativeParcel;

/** The install-referrer broadcast, and the user report handed to the engine's feedback sender. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReferrerAndFeedbackTest.FeedbackEngine.class})
public class ReferrerAndFeedbackTest {

    /**
     * The engine's feedback sender: it keeps each report parcel it is handed and, once the report
     * is sent, calls the collector back on the main thread (sent, nothing left pending).
     */
    @Implements(value = FeedbackCollector.class, isInAndroidSdk = false)
    public static class FeedbackEngine {
        /**
         * Static, so each report from every collector in the process lands here; the feedback test
         * clears it before it starts.
         */
        static final List<ByteBuffer> reports = new ArrayList<ByteBuffer>();
        /**
         * Set by nativeInit; the send callback goes to the collector that initialised last,
         * captured at the moment of each report.
         */
        static FeedbackCollector collector;

        @RealObject
        FeedbackCollector realCollector;

        @Implementation
        protected long nativeInit() {
            // The real collector behind this shadow becomes the one the send callback will reach.
            collector = realCollector;
            // A non-zero handle is returned to the real object's init.
            return 1;
        }

        @Implementation
        protected static void nativeCollectUserReport(long handle, ByteBuffer parcel) {
            reports.add(parcel);
            // Copied to a final local so the anonymous Runnable can capture it.
            final FeedbackCollector sender = collector;
            // Posted rather than called directly, so the callback runs only when the test idles
            // the main looper, after collectUserReport has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Invoked by reflection with explicit boolean parameter types; the first
                    // argument is true (sent) and the second false (nothing pending).
                    ReflectionHelpers.callInstanceMethod(sender, "onSendTaskDone",
                            ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
                }
            });
        }
    }

    @After
    public void end() {
        AppProcess.end();
    }

    @Test
    public void installReferrerReachesBothSdks() {
        // Both lists are static and would keep intents from earlier tests, so they are cleared
        // first.
        AppsFlyerLib.received.clear();
        MetricaEventHandler.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        // the store's broadcast to the installed app
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=store"));
        // Broadcast receivers run on the main looper, so nothing arrives until it is idled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, AppsFlyerLib.received.size());
        assertEquals("utm_source=store", AppsFlyerLib.received.get(0).getStringExtra("referrer"));
        assertEquals(1, MetricaEventHandler.received.size());
        assertEquals("utm_source=store", MetricaEventHandler.received.get(0).getStringExtra("referrer"));
    }

    @Test
    public void userReportReachesTheEngineInItsLayoutAndTheSendIsReported() {
        FeedbackEngine.reports.clear();
        final List<String> done = new ArrayList<String>();
        // no screen of the app collects a report: it is handed over as a caller would
        FeedbackCollector collector = new FeedbackCollector(new FeedbackCollector.Callback() {
            public void onSendTaskDone(boolean success, boolean hasPendingReports) {
                // Records each callback as "success pending", so the single expected call reads
                // "[true false]".
                done.add(success + " " + hasPendingReports);
            }
        });
        FeedbackData report = new FeedbackData();
        report.clid = 7;
        report.appVersion = 510;
        report.mapInfo = new MapInfo(1, 55.75f, 37.61f, 12);
        report.userText = "wrong house number";
        report.uuid = "u1";
        report.feedbackClass = FeedbackData.FEEDBACK_CLASS_VOICE_REPORT;
        report.token = "t1";
        collector.collectUserReport(report);
        // Runs the callback that the shadow posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, FeedbackEngine.reports.size());
        // Each read advances through the buffer, so every field must be read in the order it was
        // written; the reads without an assertion only step past their fields.
        NativeParcel sent = new NativeParcel(FeedbackEngine.reports.get(0));
        assertEquals(7, sent.readInt());
        assertEquals(510, sent.readInt());
        sent.readLong();
        // A true flag is written just before the map info's four fields.
        assertTrue(sent.readBoolean());
        assertEquals(1, sent.readInt());
        assertEquals(55.75f, sent.readFloat(), 0);
        assertEquals(37.61f, sent.readFloat(), 0);
        assertEquals(12, sent.readInt());
        sent.readBoolean();
        sent.readLong();
        sent.readString();
        sent.readString();
        assertEquals("wrong house number", sent.readString());
        assertFalse(sent.readBoolean());
        assertEquals("u1", sent.readString());
        sent.readString();
        sent.readString();
        assertFalse(sent.readBoolean());
        sent.readInt();
        assertFalse(sent.readBoolean());
        // The voice-report class constant is sent as the string "Voice Report".
        assertEquals("Voice Report", sent.readString());
        sent.readInt();
        assertEquals("t1", sent.readString());
        // Exactly one callback arrived, after the report was handed over.
        assertEquals("[true false]", done.toString());
    }
}
