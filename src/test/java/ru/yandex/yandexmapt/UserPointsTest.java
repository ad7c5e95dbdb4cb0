/*
 * Exercises the road-event overlay against LocalServers. launch loads the category catalogue from
 * the app's raw resource into the servers, gives the map controller the startup answer for user u1
 * and takes the overlay. Each test puts points on the server, fires a scroll end so the overlay
 * fetches what is in view, and reads the outcome through drawn(). Cards and dialogs started for a
 * result have that result routed back with receiveResult, and the server's stored points show what
 * the app sent.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapt.mainmenu.settings.ExtendedSettingsActivity;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;
import ru.yandex.yandexmapt.userspoints.WriteCommentDialogActivity;
import stubs.servers.LocalServers;
import unnamed.LocationFix;
import unnamed.NativeParcel;
import unnamed.PanelHost;
import unnamed.UserPointBalloonItem;
import unnamed.UserPointOverlay;

/** Road events of the user-point server on the map: shown by category, added, voted on and commented. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.Camera.class})
public class UserPointsTest {
    Activity map;
    LocalServers servers;
    MapController mapController;
    UserPointOverlay overlay;
    // The intent that started the last opened card, which the vote test needs to hand the card's
    // result back to the map.
    Intent cardIntent;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
        servers = new LocalServers();
        try (InputStream catalog = map.getResources().openRawResource(R.raw.default_points_catlist)) {
            servers.categories(catalog.readAllBytes());
        }
        mapController = ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController();
        mapController.onStartupReady(servers.startup("u1"));
        overlay = (UserPointOverlay) mapController.getOverlayManager().getOverlay(UserPointOverlay.overlayId2);
    }

    @After
    public void end() {
        servers.stop();
        AppProcess.end();
    }


    /** The items the overlay hands the renderer. */
    List<OverlayItem> drawn() {
        // prepareDraw's items are copied into a new list, so the counts and reads that follow work
        // on the items of one draw pass.
        return new ArrayList<OverlayItem>(overlay.prepareDraw());
    }

    /** The engine reports the end of a scroll; the overlay asks the server for the points in view. */
    void scrollMap(int expected) throws InterruptedException {
        mapController.onMapEvent(MapEvent.MSG_SCROLL_END, 0, 0);
        // Returns only once exactly expected items are drawn, which is how a test knows the
        // server's answer has been applied.
        AppProcess.await(() -> drawn().size() == expected);
    }

    /** Opens the card of a drawn point from its balloon, as a click on the balloon does. */
    Activity openCard(UserPointOverlayItem item) {
        item.setBalloonItem(new UserPointBalloonItem(map, item.getGeoPoint()));
        overlay.onBalloonViewClick(item.getBalloonItem(), null);
        // The overlay starts the card for a result, and its intent is kept in cardIntent and
        // reused to build the card activity.
        cardIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserPointsCardAcivity.class, cardIntent).setup().get();
    }

    @Test
    public void pointsInViewShowInTheirCategories() throws Exception {
        servers.userPoint(1, 55.76, 37.60, "Crash");
        servers.userPoint(2, 55.74, 37.65, "Road works");
        // At 59.94, 30.31 this point lies far from the other two, so only two being drawn after
        // the scroll shows that the request covers just the view.
        servers.userPoint(1, 59.94, 30.31, "Out of view");

        scrollMap(2);
        assertEquals("Crash", ((UserPointOverlayItem) overlay.getCategory(1).getOverlayItems().get(0)).getDescription());
        assertEquals("Road works", ((UserPointOverlayItem) overlay.getCategory(2).getOverlayItems().get(0)).getDescription());
    }

    @Test
    public void pointAddedInTheDialogIsKeptAndShowsAfterReload() throws Exception {
        // a long tap on the middle of the map, then the menu's road event
        android.util.DisplayMetrics screen = map.getResources().getDisplayMetrics();
        // The tap is at half the screen's width and height, which puts the new point at the map's
        // centre; the asserts below expect that centre at 55.75, 37.62.
        MapScreenTest.longTap(map, screen.widthPixels / 2f, screen.heightPixels / 2f, R.string.map_menu_add_user_point);
        ((TextView) map.findViewById(R.id.userpoint_route)).setText(" Pothole ");
        map.findViewById(R.id.userpoint_submit_button).performClick();

        AppProcess.await(() -> drawn().size() == 1);
        LocalServers.UserPoint kept = servers.userPoints().get(0);
        // The text was typed with spaces on both sides, and the stored text has none.
        assertEquals("Pothole", kept.text);
        assertEquals(55.75, kept.lat, 1e-4);
        assertEquals(37.62, kept.lon, 1e-4);
        assertEquals(map.getString(R.string.upoint_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteFromTheCardIsKeptAndComesBackWithThePoint() throws Exception {
        String id = servers.userPoint(1, 55.76, 37.60, "Crash");
        scrollMap(1);
        Activity card = openCard((UserPointOverlayItem) drawn().get(0));

        card.findViewById(R.id.buttonUserPointLike).performClick();
        // The card's result code and intent go back to the map under the intent that started the
        // card, as the platform does when a started activity finishes.
        shadowOf(map).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

        AppProcess.await(() -> map.getString(R.string.vote_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(id, servers.userPoints().get(0).id);
        // Votes are stored per user id, and u1, the id in the startup answer, must read 1 after
        // the like.
        assertEquals(Integer.valueOf(1), servers.userPoints().get(0).votes.get("u1"));
        AppProcess.await(() -> ((UserPointOverlayItem) drawn().get(0)).getVotes() == 1);
    }

    @Test
    public void commentIsPostedAndListedButABlankOneIsRefused() throws Exception {
        servers.userPoint(1, 55.76, 37.60, "Crash");
        scrollMap(1);
        Activity card = openCard((UserPointOverlayItem) drawn().get(0));

        write(card, "   ");
        // Three spaces count as blank, so the card shows the invalid-comment warning; the count of
        // one stored comment below shows this attempt sent nothing.
        assertEquals(card.getString(R.string.warn_invalid_comment), ShadowToast.getTextOfLatestToast());
        write(card, "Still there");

        // the server's copy, marked as this device's own, replaces the one being sent
        String mine = card.getString(R.string.userPointCardCommentFormatMine, "Still there");
        // The card must list the comment in the format for the device's own comments once the
        // server's copy is back.
        AppProcess.await(() -> SearchTest.find(card.getWindow().getDecorView(), mine) != null);
        assertEquals(1, servers.userPoints().get(0).comments.size());
        // Each stored comment is an array whose element 1 is the author id, here u1 from startup.
        assertEquals("u1", servers.userPoints().get(0).comments.get(0)[1]);
    }

    @Test
    public void aTapOnTheCommentListHeaderKeepsTheCardOpen() throws Exception {
        servers.userPoint(1, 55.76, 37.60, "Crash");
        scrollMap(1);
        Activity card = openCard((UserPointOverlayItem) drawn().get(0));

        ListView comments = (ListView) card.findViewById(R.id.listComments);
        View header = comments.getAdapter().getView(0, null, comments);
        comments.performItemClick(header, 0, comments.getItemIdAtPosition(0));
        assertFalse(card.isFinishing());
    }

    /** The engine reports the user driving north at 54 km/h from the map's centre. */
    void drivingNorth() {
        NativeParcel fix = new NativeParcel();
        fix.writeFloat(55.75f);
        fix.writeFloat(37.62f);
        // 15 m/s is 54 km/h (15 × 3.6).
        fix.writeFloat(15f); // m/s
        for (int i = 0; i < 3; i++)
            fix.writeFloat(0f); // heading, accelerations
        fix.writeInt(LocationFix.MODE_ACTIVE);
        fix.writeLong(System.currentTimeMillis());
        // onLocationChanged is called by reflection with the parcel's buffer, the form in which
        // the engine's location report arrives.
        ReflectionHelpers.callInstanceMethod(mapController.getLocationManager(), "onLocationChanged",
                ReflectionHelpers.ClassParameter.from(ByteBuffer.class, fix.build()));
    }

    @Test
    public void aCameraAheadIsAnnouncedWhenTheSettingIsOn() throws Exception {
        // a road camera (category 2) 300 m ahead
        servers.userPoint(2, 55.7527, 37.62, "Camera");
        scrollMap(1);
        PanelHost panels = ReflectionHelpers.getField(map, "panelHost");
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(map), "controller");
        // back from the settings with camera notices off: nothing is announced
        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(ExtendedSettingsActivity.KEY_CAMERA_NOTIFICATION, false).commit();
        // Pausing and resuming mimics coming back from settings, so the map picks up the changed
        // preference.
        screen.pause().resume();
        drivingNorth();
        // A real three-second wait followed by a looper idle gives any announcement time to show
        // before the check that none did.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        assertFalse(panels.isDialogShowing(PanelHost.DIALOG_CAMERA));

        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(ExtendedSettingsActivity.KEY_CAMERA_NOTIFICATION, true).commit();
        screen.pause().resume();
        // No new fix is sent here, so with the setting back on the camera dialog has to appear
        // from the earlier fix.
        AppProcess.await(() -> panels.isDialogShowing(PanelHost.DIALOG_CAMERA));
        assertEquals("Camera", ((TextView) map.findViewById(R.id.camera_notification_detail)).getText().toString());
    }

    /** Writes a comment in the dialog that the card's button opens and sends it back to the card. */
    static void write(Activity card, String text) {
        card.findViewById(R.id.buttonWriteComment).performClick();
        // The comment dialog is started for a result, and its intent both builds the dialog and
        // later routes the dialog's result back to the card.
        Intent started = shadowOf(card).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(WriteCommentDialogActivity.class, started).setup().get();
        ((TextView) dialog.findViewById(R.id.comment_text)).setText(text);
        dialog.findViewById(R.id.send).performClick();
        shadowOf(card).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
