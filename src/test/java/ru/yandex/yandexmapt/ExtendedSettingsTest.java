/*
 * Drives the extended settings screen through the real map, main menu and settings activities
 * under Robolectric, with the engine's map and offline-map calls replaced by EngineCalls shadows.
 * Each test launches the app and makes the download and move services bindable in launch, and end
 * tears them down and clears the static job buffer so it does not carry into the next test. The
 * switch test flips every control, then checks the stored preferences, MapKitSettings and a field
 * of the download service, and reopens the screen to find the same states. The cache tests set up
 * engine jobs or storage first, then walk the storage dialog, the move service and the restart it
 * triggers.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapt.cache.MoveCacheService;
import ru.yandex.yandexmapt.map.cachedownload.RemoteService;
import unnamed.CacheDownloadManager;

/**
 * Extended settings, opened from the settings screen: its switches are kept, and the map cache
 * moves to the storage chosen there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class ExtendedSettingsTest {
    // Path of the app's data folder below a storage root; the move test joins it to both the card
    // and the device root to find the source and the copied files.
    static final String APP_DATA = "/Android/data/ru.yandex.yandexmapt";

    // The launched map activity; every screen the tests reach is followed from it.
    Activity map;
    // The service controllers are kept so the tests can read the live service instances and end
    // can destroy them.
    ServiceController<RemoteService> downloads;
    ServiceController<MoveCacheService> mover;

    @Before
    public void launch() throws Exception {
        // The app is launched first, then both services are prepared, so each test starts from the
        // map screen.
        map = AppProcess.launch();
        downloads = AppProcess.bindable(RemoteService.class);
        mover = AppProcess.bindable(MoveCacheService.class);
    }

    @After
    public void end() {
        // Resets the job buffer that cacheStaysWhileAMapDownloads sets before the services and the
        // app are torn down.
        EngineCalls.OfflineMaps.jobs = null;
        downloads.destroy();
        mover.destroy();
        AppProcess.end();
    }

    /** Map menu, settings, extended settings. */
    Activity openExtendedSettings() {
        // Each click starts the next activity and AppProcess.follow returns it, so the three steps
        // must run in this order.
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_settings_item).performClick();
        Activity settings = AppProcess.follow(menu);
        settings.findViewById(R.id.prefs_button_extended).performClick();
        return AppProcess.follow(settings);
    }

    static boolean checked(Activity screen, int id) {
        // The view with this id must be a CheckBox, or the cast fails.
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** The last intent that started or bound the service (Robolectric lists both). */
    static Intent lastStarted(Class<? extends Service> type) {
        Intent last = null;
        // Drains Robolectric's whole queue of started services and keeps the last intent whose
        // component class matches. Intents for other services are consumed too, so a later call
        // sees only newer ones.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName()))
                last = next;
        }
        // Null when no queued intent targets the service.
        return last;
    }

    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks the button's handler posted, so their effects are in place before
        // the test checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesAreKept() {
        Activity screen = openExtendedSettings();
        // These two boxes start from whatever MapKit settings are stored, so their first states
        // are recorded and later compared negated.
        boolean thinRoute = checked(screen, R.id.checkbox_thin_route);
        boolean tilt = checked(screen, R.id.checkbox_3dtilt);

        // rows and their boxes both switch
        screen.findViewById(R.id.layout_only_wifi).performClick();
        screen.findViewById(R.id.checkbox_ask_exit).performClick();
        screen.findViewById(R.id.layout_auto_rerouting).performClick();
        screen.findViewById(R.id.checkbox_camera_notification).performClick();
        screen.findViewById(R.id.layout_button_panel).performClick();
        screen.findViewById(R.id.layout_thin_route).performClick();
        screen.findViewById(R.id.checkbox_3dtilt).performClick();
        // downloads over mobile data are allowed after a warning
        screen.findViewById(R.id.layout_wifionly).performClick();
        pressPositive();

        // Each key is read with the default it would have if never written, so a missing key fails
        // the check as well as a wrong one.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(map);
        assertTrue(prefs.getBoolean("key.volume.zoom", false));
        assertTrue(prefs.getBoolean("key.ask.to.exit", false));
        assertFalse(prefs.getBoolean("key.auto.rerouting", true));
        assertFalse(prefs.getBoolean("key.camera.notification", true));
        assertTrue(prefs.getBoolean("key.hide.screensbuttons", false));
        assertFalse(prefs.getBoolean("key.wifi.only.cache.download", true));
        // A new MapKitSettings instance must report both toggles inverted, which shows they were
        // stored and not only shown.
        MapKitSettings stored = new MapKitSettings();
        assertEquals(!thinRoute, stored.isThinRoute);
        assertEquals(!tilt, stored.is3dRotation);
        // The download service's private field is read by reflection to see that it was told about
        // the mobile-data choice.
        assertTrue((Boolean) ReflectionHelpers.getField(downloads.get(), "canDownloadThroughGprs"));

        // Finishing and reopening the screen shows that every box is rebuilt from what was stored.
        screen.finish();
        Activity again = openExtendedSettings();
        assertTrue(checked(again, R.id.checkbox_volume_zoom));
        assertTrue(checked(again, R.id.checkbox_ask_exit));
        assertFalse(checked(again, R.id.checkbox_auto_rerouting));
        assertFalse(checked(again, R.id.checkbox_camera_notification));
        assertTrue(checked(again, R.id.checkbox_button_panel));
        assertFalse(checked(again, R.id.checkbox_wifionly));
        assertEquals(!thinRoute, checked(again, R.id.checkbox_thin_route));
        assertEquals(!tilt, checked(again, R.id.checkbox_3dtilt));
    }

    /** While the engine downloads a map, the cache folder is not moved. */
    @Test
    public void cacheStaysWhileAMapDownloads() throws Exception {
        // A 32-byte buffer in native order, filled exactly by four ints and two longs, is handed
        // to the offline-maps shadow as the engine's job list.
        EngineCalls.OfflineMaps.jobs = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder())
                .putInt(1).putInt(1).putInt(213).putInt(1).putLong(1000).putLong(5000);
        Activity screen = openExtendedSettings();
        // Waits until the download manager reports the job as pending, so the storage row is
        // clicked while a job is active.
        AppProcess.await(() -> CacheDownloadManager.getInstance(map).hasPendingJobs());
        screen.findViewById(R.id.layout_storage).performClick();
        // Idling lets the screen show its alert, whose message must be the refusal text.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.FTR_CANNOT_CHANGE_CACHE_PATH_WITH_ACTIVE_JOBS),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void cacheMovesToTheChosenStorage() throws Exception {
        // an earlier session put the cache on a memory card
        File card = ShadowEnvironment.addExternalDir("sdcard2");
        // The card becomes the current shared root, so the screen treats the cache as being on the
        // card.
        assertTrue(CoreApplication.setRootForShared(card.getPath()));
        File source = new File(card, APP_DATA);
        File tiles = new File(source, "yandexmaps/cache/1.tiles");
        File userTiles = new File(source, "yandexmaps/usercache/2.tiles");
        tiles.getParentFile().mkdirs();
        userTiles.getParentFile().mkdirs();
        Files.write(tiles.toPath(), new byte[] {1, 2, 3});
        Files.write(userTiles.toPath(), new byte[] {4, 5});
        // The device root is derived from the app's first external files dir and is the target of
        // the move.
        String device = CoreApplication.getRootSDCardPathFromAppPath(map.getExternalFilesDirs(null)[0].getPath());
        // the device storage has 4 MB free
        ShadowStatFs.registerStats(device, 1000, 1000, 1000);

        Activity screen = openExtendedSettings();
        screen.findViewById(R.id.layout_storage).performClick();
        // The dialog must list a single storage, the device, and it is not yet checked since the
        // current root is the card.
        RadioGroup storages = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cache_locations);
        assertEquals(1, storages.getChildCount());
        RadioButton deviceStorage = (RadioButton) storages.getChildAt(0);
        assertFalse(deviceStorage.isChecked());
        deviceStorage.performClick();
        pressPositive();
        // Confirming switches the shared root right away, before any file is copied.
        assertEquals(device, CoreApplication.getRootForShared());
        AppProcess.follow(screen);
        // After the next screen is followed, the engine's offline-maps config has its cache base
        // under the device root.
        assertEquals(device + "/yandexmaps/cache", EngineCalls.OfflineMaps.config.cacheBaseDir());

        // the copy is confirmed and runs in the move service
        pressPositive();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent move = lastStarted(MoveCacheService.class);
        // The service is started by hand with the queued intent, flags 0 and start id 1; the wait
        // ends only when the dialog has closed and the copy is done.
        mover.withIntent(move).startCommand(0, 1);
        AppProcess.await(() -> !progress.isShowing() && !mover.get().copyInProgress());

        // the last step was deleting the card's folder: 6 of 6 (3 folders and 2 files in it, and
        // itself), its path cut to its last 80 characters
        assertFalse(source.exists());
        assertEquals(6, progress.getMax());
        assertEquals(6, progress.getProgress());
        String path = source.getPath();
        assertEquals("..." + path.substring(path.length() - 80), shadowOf(progress).getMessage().toString());
        // The copied files keep their sizes: 3 and 2 bytes, as written at the start.
        assertEquals(3, Files.readAllBytes(new File(device + APP_DATA, "yandexmaps/cache/1.tiles").toPath()).length);
        assertEquals(2, Files.readAllBytes(new File(device + APP_DATA, "yandexmaps/usercache/2.tiles").toPath()).length);

        // the app restarts on the new storage
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.BS_THE_APPLICATION_TOOK_YOU_SOME_TIME), shadowOf(restart).getMessage().toString());
        // the alert is the move service's, shown from its thread
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restart intent is started from the service's thread, so the test waits for it to
        // appear.
        AppProcess.await(() -> shadowOf(map.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(map.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MapActivity.RESTART_MARKER, false));
        // the single-top map gets it and is made again
        ((MapActivity) map).onNewIntent(next);
        ShadowLooper.idleMainLooper();
        // The old map instance must be destroyed, and the controller read by reflection from its
        // shadow must now hold a new, live MapActivity.
        assertTrue(map.isDestroyed());
        Activity again = ((org.robolectric.android.controller.ActivityController<?>) ReflectionHelpers.getField(shadowOf(map), "controller")).get();
        assertTrue(again instanceof MapActivity && !again.isDestroyed());
    }
}
