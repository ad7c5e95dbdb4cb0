/*
 * Opens the user-point category list over the launched map and checks that it holds six rows. It
 * turns the first row off with a click, pauses the activity and then reads the saved choice from
 * the default shared preferences.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.yandex.yandexmapt.userspoints.UserPointsMenuActivity;
import unnamed.UserPointOverlay;

/** User-point categories are listed from the category list and turned off and on one by one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class UserPointCategoriesTest {
    Activity map;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    @Test
    public void categoriesToggleAndTheChoiceIsKept() {
        ActivityController<UserPointsMenuActivity> controller = Robolectric.buildActivity(UserPointsMenuActivity.class).setup();
        ListView categories = (ListView) controller.get().findViewById(R.id.categories);
        // Runs the main looper's tasks that fall due within the next second, so the adapter is
        // filled before it is counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(6, categories.getAdapter().getCount());

        // the first category is turned off
        categories.getChildAt(0).performClick();
        // The preference is read only after pause, which is when the test expects the choice to
        // have been saved.
        controller.pause();
        String kept = PreferenceManager.getDefaultSharedPreferences(map).getString(UserPointOverlay.OVERLAY_PREFS_KEY, "");
        // The test reads a leading minus as the first category being off, and the kept string is
        // used as the failure message.
        assertTrue(kept, kept.startsWith("-"));
    }
}
