package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Menu;
import android.widget.ListView;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import com.yandex.promolib.service.YPLService;

import androidx.test.platform.app.InstrumentationRegistry;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsAuthAndShowContactsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;
import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import stubs.servers.OperatorServers;
import unnamed.ContactInfoDialog;
import unnamed.LocationFix;
import unnamed.MtsContactsContract;
import unnamed.MtsContactsOverlay;
import unnamed.NativeParcel;

/** Operator A: its locator (sign-in, contact sync, contacts on the map) and the network feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, OperatorATest.Telephony.class})
public class OperatorATest {
    /**
     * The neighbouring cells as a phone of the app's API level lists them; the platform of the
     * host no longer lists any (null).
     */
    @Implements(TelephonyManager.class)
    public static class Telephony extends ShadowTelephonyManager {
        /**
         * Static and shared by all tests; networkFeedbackReachesServer clears it before filling
         * it.
         */
        static List<NeighboringCellInfo> neighbours = new ArrayList<NeighboringCellInfo>();

        @Implementation
        protected List<NeighboringCellInfo> getNeighboringCellInfo() {
            return neighbours;
        }
    }

    Activity map;
    OperatorServers servers;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
        // the layers screen and the menu bind the promo library's service, which Android creates in the app's process
        Intent promo = new Intent(map, YPLService.class);
        // Without this binding those screens would find no promo service to bind.
        shadowOf(map.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(map, YPLService.class),
                Robolectric.buildService(YPLService.class, promo).create().get().onBind(promo));
        servers = new OperatorServers();
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        // The startup config gives uuid "u1", which the feedback report must carry.
        mapView.getMapController().onStartupReady(servers.startup("u1"));
    }

    @After
    public void end() {
        servers.stop();
        AppProcess.end();
    }


    /** The operator's row of the layers screen (the startup config lists its locator) opens the locator. */
    Activity openLocator() {
        map.findViewById(R.id.map_layers).performClick();
        Activity layers = AppProcess.follow(map);
        View row = SearchTest.find(layers.findViewById(R.id.layersContainer), map.getString(R.string.ym_mts_menu_item_title));
        // The click is sent to the container's direct child, the whole row, rather than to the
        // text found inside it.
        while (row.getParent() != layers.findViewById(R.id.layersContainer)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return AppProcess.follow(layers);
    }

    MapView mapView() {
        return (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
    }

    /** The first visit shows the service's terms; accepting them signs in and syncs the contacts. */
    static ListView acceptTerms(Activity locator, int contacts) throws InterruptedException {
        // Accepting the terms starts sign-in and sync; the list fills only after both.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) locator.findViewById(0x7f0e016f);
        // Sync is asynchronous, so the test waits for the expected count instead of any non-null
        // adapter.
        AppProcess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == contacts);
        return list;
    }

    static View row(ListView list, int position) {
        // A ListView has no children until populated, so getChildAt would return null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * Signing in (session, then auth as the subscriber the network identifies) syncs the
     * subscriber's contacts into the provider and the list; locating one asks the network, whose
     * request is polled until it has seen the phone, and hands the contact to the map, whose
     * operator overlay shows it there.
     */
    @Test
    public void signInSyncsContactsAndShowsLocatedOneOnMap() throws Exception {
        servers.subscriber("79161112233");
        servers.contact("79161112233", "79035550101", "Anna", 2, true);
        Activity locator = openLocator();
        assertTrue(locator instanceof MtsAuthAndShowContactsActivity);
        ListView list = acceptTerms(locator, 1);

        try (Cursor stored = locator.getContentResolver().query(MtsContactsContract.CONTENT_URI,
                MtsContactsContract.PROJECTION, null, null, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals("Anna", stored.getString(MtsContactsContract.NICK_INDEX));
            assertEquals("79035550101", stored.getString(MtsContactsContract.PHONE_INDEX));
            assertEquals(1, stored.getCount());
        }
        View anna = row(list, 0);
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.name)).getText().toString());
        list.performItemClick(anna, 0, 0);
        ShadowLooper.idleMainLooper();
        ContactInfoDialog info = (ContactInfoDialog) ShadowDialog.getLatestDialog();
        // Here the card's removeContact button, once confirmed, is what starts locating the
        // contact.
        info.findViewById(R.id.removeContact).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.await(() -> servers.locating().contains("79035550101"));
        // The contact is drawn at the first coordinate pair; the address becomes its stored
        // description.
        servers.place("79035550101", 55.76, 37.64, 55.762, 37.64, "Tverskaya 7");

        // the locator asks for the request's status after its retry delay
        Thread.sleep(MtsActivity.RETRY_DELAY_MS);
        // The map is opened only after the poll returns a place.
        AppProcess.await(() -> shadowOf(locator.getApplication()).peekNextStartedActivity() != null);
        Intent toMap = shadowOf(locator.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.ACTION_SHOW_MTS_CONTACT, toMap.getAction());
        // the map is singleTop under the locator: the intent reaches it as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(map, toMap);
        MtsContactsOverlay overlay = null;
        // The last operator overlay wins; with none, prepareDraw below throws.
        for (Overlay candidate : mapView().getMapController().getOverlayManager().getOverlays()) {
            if (candidate instanceof MtsContactsOverlay) {
                overlay = (MtsContactsOverlay) candidate;
            }
        }
        List<OverlayItem> drawn = overlay.prepareDraw();
        assertEquals(1, drawn.size());
        MtsContact shown = (MtsContact) drawn.get(0);
        assertEquals("Anna", shown.getAddress());
        // The drawn point is the first coordinate pair given to place().
        assertEquals(55.76, shown.getGeoPoint().getLat(), 1e-6);
        assertEquals(37.64, shown.getGeoPoint().getLon(), 1e-6);
        assertTrue(shown.getBalloonItem().getText().toString().startsWith("Anna\n"));
        try (Cursor stored = locator.getContentResolver().query(MtsContactsContract.CONTENT_URI,
                MtsContactsContract.PROJECTION, null, null, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals("Tverskaya 7", stored.getString(MtsContactsContract.DESCRIPTION_INDEX));
        }
    }

    /**
     * A contact's card changes its nick and colour on the service, or deletes it there (the card's
     * confirm button); the list is synced again after each. Each card shows the contact tapped.
     */
    @Test
    public void contactChangedAndDeletedOnTheService() throws Exception {
        servers.subscriber("79161112233");
        servers.contact("79161112233", "79035550101", "Anna", 2, true);
        servers.contact("79161112233", "79035550202", "Boris", 1, true);
        Activity locator = openLocator();
        ListView list = acceptTerms(locator, 2);

        list.performItemClick(row(list, 0), 0, 0);
        ShadowLooper.idleMainLooper();
        // The card's editContact button opens the edit dialog filled with the contact's phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.editContact).performClick();
        ShadowLooper.idleMainLooper();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("79035550101", ((TextView) edit.findViewById(R.id.phone)).getText().toString());
        ((TextView) edit.findViewById(R.id.nick)).setText("Annie");
        edit.findViewById(R.id.submitAddContact).performClick();
        AppProcess.await(() -> "Annie".equals(((TextView) row(list, 0).findViewById(R.id.name)).getText().toString()));
        assertEquals("Annie", servers.contacts("79161112233").get(0).nick);
        // Only the nick was changed, and the colour keeps its value of 2.
        assertEquals(2, servers.contacts("79161112233").get(0).color);

        // the second card shows Boris, and its confirm button deletes him
        list.performItemClick(row(list, 1), 1, 0);
        ShadowLooper.idleMainLooper();
        ContactInfoDialog info = (ContactInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Boris", ((TextView) info.findViewById(R.id.contactName)).getText().toString());
        // On this card the authenticate button asks to delete the contact.
        info.findViewById(R.id.authenticate).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops the deleted contact only after the resync.
        AppProcess.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, servers.contacts("79161112233").size());
        assertEquals("Annie", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
    }

    /**
     * The add button's dialog sends the operator's SMS command; the contact it adds appears, not
     * yet agreed, on the next sync. A wrong number adds no one; an empty nick sends nothing and
     * asks to sign in again, as addContact does.
     */
    @Test
    public void addContactBySmsAppearsOnSync() throws Exception {
        servers.subscriber("79161112233");
        servers.contact("79161112233", "79035550101", "Anna", 2, true);
        Activity locator = openLocator();
        ListView list = acceptTerms(locator, 1);
        Application app = locator.getApplication();

        add(locator, "79035550202", "Борис");
        Intent sms = shadowOf(app).getNextStartedActivity();
        // The command goes by SMS to the operator's number, not to the service.
        assertEquals("4887", sms.getStringExtra("address"));
        servers.sms(sms.getStringExtra("sms_body"));
        // A wrong number still sends an SMS, but the service adds no one, so the count below is 2.
        add(locator, "12345", "Vera");
        servers.sms(shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
        add(locator, "79035550303", "");
        // An empty nick starts no SMS at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(locator.getString(R.string.mts_progress_message_should_relogon),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // This menu item syncs the list.
        shadowOf(locator).clickMenuItem(Menu.FIRST);
        AppProcess.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, servers.contacts("79161112233").size());
        View boris = row(list, 1);
        assertEquals("Борис", ((TextView) boris.findViewById(R.id.name)).getText().toString());
        // Boris is not yet agreed, so his detail shows the pending status after his phone number.
        assertEquals("79035550202 " + locator.getString(R.string.contact_list_status_pending),
                ((TextView) boris.findViewById(R.id.detail)).getText().toString());
    }

    static void add(Activity locator, String phone, String nick) {
        locator.findViewById(0x7f0e016d).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phone)).setText(phone);
        ((TextView) dialog.findViewById(R.id.nick)).setText(nick);
        dialog.findViewById(R.id.submitAddContact).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The menu of the operator's build shows the feedback row; the report (ticked problems, the
     * comment, the serving cell and the location) reaches the feedback server with the device's
     * fields. With nothing ticked and no comment it can't be sent.
     */
    @Test
    public void networkFeedbackReachesServer() throws Exception {
        TelephonyManager phone = (TelephonyManager) map.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("25001");
        // Cleared so no other test's neighbours reach the report.
        Telephony.neighbours.clear();
        // an EDGE neighbour at level 10 (lac 0x1e15, cell 0x3039) and the serving cell
        Telephony.neighbours.add(new NeighboringCellInfo(10, "1e153039", TelephonyManager.NETWORK_TYPE_EDGE));
        GsmCellLocation cell = new GsmCellLocation();
        // The serving cell's lac and cid are 7701 and 12345, the same as the neighbour's hex 1e15
        // and 3039, so the expected cell block fits both.
        cell.setLacAndCid(7701, 12345);
        shadowOf(phone).setCellLocation(cell);

        // the engine has a fix where the user is
        NativeParcel fix = new NativeParcel();
        fix.writeFloat(55.75f);
        // 55.75 and 37.625 are exact in float, so maps_location can be compared as text; 37.62 is
        // not exact and might print with extra digits.
        fix.writeFloat(37.625f);
        for (int i = 0; i < 4; i++)
            fix.writeFloat(0f);
        fix.writeInt(LocationFix.MODE_ACTIVE);
        fix.writeLong(System.currentTimeMillis());
        ReflectionHelpers.callInstanceMethod(mapView().getMapController().getLocationManager(), "onLocationChanged",
                ReflectionHelpers.ClassParameter.from(ByteBuffer.class, fix.build()));
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        assertTrue(menu instanceof MainMenuActivity);
        View row = menu.findViewById(R.id.main_menu_activity_feadback_item);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Activity feedback = AppProcess.follow(menu);
        assertTrue(feedback instanceof MtsFeadbackActivity);

        View submit = feedback.findViewById(R.id.submit_button);
        // Disabled while nothing is ticked and no comment is given.
        assertFalse(submit.isEnabled());
        ViewGroup problems = (ViewGroup) feedback.findViewById(R.id.check_box_conteiner);
        View noVoice = null;
        for (int i = 0; i < problems.getChildCount(); i++) {
            View problem = problems.getChildAt(i);
            if (((TextView) problem.findViewById(R.id.text)).getText().toString()
                    .equals(feedback.getString(R.string.label_checkbox_novoice))) {
                noVoice = problem;
            }
        }
        // Ticking is done by clicking the problem's row, which ticks its check box.
        noVoice.performClick();
        assertTrue(((CheckBox) noVoice.findViewById(R.id.check_box)).isChecked());
        assertTrue(submit.isEnabled());
        ((TextView) feedback.findViewById(R.id.comment)).setText("calls drop near the park");
        submit.performClick();

        AppProcess.await(() -> servers.reports().size() == 1);
        OperatorServers.Report report = servers.reports().get(0);
        assertEquals("u1", report.query.get("uuid"));
        // The trailing "01" of the network operator "25001" set above.
        assertEquals("01", report.query.get("operatorid"));
        assertEquals(Build.MODEL, report.query.get("model"));
        // The manufacturer depends on the host, so only its presence is checked.
        assertTrue(report.query.get("manufacturer").length() > 0);
        assertEquals("1", report.parts.get("No_Voice"));
        assertFalse(report.parts.containsKey("No_Data"));
        assertEquals("calls drop near the park", report.parts.get("user_comment"));
        assertEquals("gps", report.parts.get("maps_location_type"));
        // The expected -93 dBm is -113 + 2 × 10 from the neighbour's level 10.
        assertTrue(report.parts.get("location_description"),
                report.parts.get("location_description").contains("<operatorid>01</operatorid><cellid>12345</cellid>"
                        + "<lac>7701</lac><signal_strength>-93</signal_strength>"));
        assertTrue(report.parts.get("location_description").contains("<latitude>55.75"));
        assertEquals("55.75,37.625", report.parts.get("maps_location"));
        // The screen closes once the report is sent.
        assertTrue(feedback.isFinishing());
    }
}
