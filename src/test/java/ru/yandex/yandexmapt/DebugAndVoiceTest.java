/*
 * Drives two screens under Robolectric: the debug panel that sets simulator values, and voice
 * input started from the map's search dialog. The voice tests go through speak, which opens the
 * dialog, taps its voice control, builds the recognizer activity from the intent the map started
 * and taps its ready button. deliver then hands the recognizer's result code and intent back to
 * the map. speak only peeks at the map's started intent, so deliver can still take it. speak also
 * keeps the recognizer's controller in recognizerScreen for the test that replays leaving the
 * screen and coming back.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexmapt.debug.DebugPanelActivity;

/** The debug simulator panel, and voice search from the map screen's search dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class DebugAndVoiceTest {

    @Before
    public void reset() {
        // Called with no phrase before every test; the tests that queue no phrase of their own get
        // the recognizer's unrecognized error.
        Recognizer.hear();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    // The cast needs a TextView or a subclass, which is how the accuracy button is read with the
    // same helper.
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void debugPanelDrivesTheSimulatorAndShowsItsState() throws Exception {
        // no screen opens the panel: the user starts it from its own launcher entry
        Activity panel = AppProcess.launch(DebugPanelActivity.class.getName());
        assertTrue(panel instanceof DebugPanelActivity);
        // The panel opens at 60 km/h; the one tap on the increase button below brings it to 70, a
        // step of 10.
        assertEquals("Route Speed: 60 km/h", text(panel, R.id.route_speed_text));

        // Each control is tapped exactly once, so the assertions that follow give the value that
        // one tap produces.
        panel.findViewById(R.id.toggle_3).performClick();
        panel.findViewById(R.id.increase_speed_button).performClick();
        panel.findViewById(R.id.increase_position_error_button).performClick();
        panel.findViewById(R.id.increase_course_error_button).performClick();
        panel.findViewById(R.id.button_accuracy).performClick();
        panel.findViewById(R.id.toggle_5).performClick();

        assertTrue(((ToggleButton) panel.findViewById(R.id.toggle_3)).isChecked());
        // toggle_4 is never tapped in this test, so its checked state comes from the panel after
        // the taps above.
        assertTrue(((ToggleButton) panel.findViewById(R.id.toggle_4)).isChecked());
        assertTrue(((ToggleButton) panel.findViewById(R.id.toggle_5)).isChecked());
        assertEquals("Route Speed: 70 km/h", text(panel, R.id.route_speed_text));
        assertEquals("Position Error: 2.5 m", text(panel, R.id.position_error_text));
        assertEquals("Course Error: 5'", text(panel, R.id.course_error_text));
        assertEquals("Override Accuracy: Coarse", text(panel, R.id.button_accuracy));
    }

    // Set by speak, so the lifecycle test can pause, stop and resume the same recognizer activity
    // it started.
    org.robolectric.android.controller.ActivityController<RecognizerActivity> recognizerScreen;

    /**
     * Opens the map's search dialog and taps the field's voice button; the recognizer screen it
     * starts listens, and the tester taps "ready". Returns the recognizer screen, its outcome set.
     */
    Activity speak(Activity map) {
        map.findViewById(R.id.map_search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // In this layout the field's voice control has the id search_clear; tapping it makes the
        // map start the recognizer for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.search_clear).performClick();
        // peek leaves the intent queued, so deliver can still take it with
        // getNextStartedActivityForResult and pair the result with it.
        Intent voice = shadowOf(map).peekNextStartedActivityForResult().intent;
        assertEquals("ru.yandex.yandexmapt.voice.search", voice.getAction());
        // setup takes the recognizer through create, start and resume with the map's intent, as
        // the system would after the map's request.
        recognizerScreen = Robolectric.buildActivity(RecognizerActivity.class, voice).setup();
        Activity recognizer = recognizerScreen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The ready button sits in the recognizer's dialog; the outcome after it follows from
        // whatever Recognizer.hear queued for this test.
        ShadowDialog.getLatestDialog().findViewById(R.id.bro_common_speech_ready).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return recognizer;
    }

    /** Hands the recognizer's outcome back to the map, as Android does when it finishes. */
    static void deliver(Activity map, Activity recognizer) {
        // The result is complete only once the recognizer is finishing, so this must hold before
        // it is passed on.
        assertTrue(recognizer.isFinishing());
        // getNext removes the request that speak only peeked at; receiveResult then calls the
        // map's result handler with the recognizer's code and data.
        Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
        shadowOf(map).receiveResult(request, shadowOf(recognizer).getResultCode(), shadowOf(recognizer).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void recognizedSpeechReachesTheSearchField() throws Exception {
        Activity map = AppProcess.launch();
        Recognizer.hear("coffee house");
        Activity recognizer = speak(map);
        deliver(map, recognizer);
        // The first dialog shown in the test is the search dialog; the recognizer's own dialogs
        // come after it.
        Dialog search = ShadowDialog.getShownDialogs().get(0);
        assertEquals("coffee house", ((TextView) search.findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void speechWithNoHypothesisIsReportedAsUnrecognized() throws Exception {
        Activity map = AppProcess.launch();
        Activity recognizer = speak(map);
        // No phrase is queued, so the latest dialog is the recognizer's error dialog.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.bro_common_speech_dialog_unrecognized),
                ((TextView) error.findViewById(R.id.bro_common_speech_title)).getText().toString());

        error.findViewById(R.id.bro_common_speech_cancel).performClick();
        assertEquals(RecognizerActivity.RESULT_ERROR, shadowOf(recognizer).getResultCode());
        ru.yandex.speechkit.Error reported = (ru.yandex.speechkit.Error) shadowOf(recognizer).getResultIntent()
                .getSerializableExtra(RecognizerActivity.EXTRA_ERROR);
        // The test expects error code 8 in the result extra.
        assertEquals(8, reported.getCode());
        deliver(map, recognizer);
        // The error outcome leaves the search field empty.
        assertEquals("", ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.search_edit)).getText().toString());
    }

    /** The user leaves the recognizer while its error shows and comes back: it listens again and stays open. */
    @Test
    public void returningOverAnErrorListensAgain() throws Exception {
        Activity map = AppProcess.launch();
        Activity recognizer = speak(map);
        // The recognizer is left while its error dialog shows, then brought back through the full
        // restart path.
        recognizerScreen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(recognizer.isFinishing());
        // Finding the ready button again shows that the listening dialog has replaced the error.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bro_common_speech_ready));
    }
}
