/*
 * Drives the operator's navigator under Robolectric, from a launched map process whose map
 * controller gets a startup config built by MegafonServer for ME. Each test enters through
 * openNavigator, which clicks the operator's row on the layers screen and walks the started
 * activities as Android would; backToLayers replays the result the layers screen gets when sign-in
 * closes. Shared state sits in the server (subscribers, passwords, contacts, places, SMS codes,
 * request counts), the default shared preferences and the app's contacts provider. PhoneBook
 * serves the device's contacts from an in-memory database. Helpers such as stored, contactList,
 * click and message read back what lists, dialogs and the provider show.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapt.branding.megafon.MegafonAddContactContractActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonAuthActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;
import ru.yandex.yandexmapt.widgets.LayersActivity;
import stubs.servers.MegafonServer;
import unnamed.AddContactDialog;
import unnamed.MegafonContactsContract;

/**
 * Operator B's navigator (find friends), opened from the operator's row of the layers screen, with
 * the operator's locator service stand-in: sign-in by SMS code and by password, the contacts list,
 * adding a contact from the phone book and a located contact shown on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class OperatorBTest {
    // The subscriber the startup config names: the sign-in screen prefills it, and the server keys
    // contacts and request counts by it.
    static final String ME = "79001112233";
    // Registered as a subscriber where adding or locating must succeed; the phone-book number "+7
    // (903) 555-12-34" is stored as exactly these digits once added.
    static final String FRIEND = "79035551234";

    Activity map;
    MapController mapController;
    MegafonServer server;
    // Kept by openNavigator so backToLayers can deliver the navigator's result to the screen that
    // started it.
    Activity layers;
    // The intent the layers screen started; backToLayers passes it back as the result's request.
    Intent navigator;

    /** The device's phone book (the contacts provider): contacts and their phone numbers. */
    public static class PhoneBook extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts empty and
            // nothing carries over between tests.
            db = SQLiteDatabase.create(null);
            // Only the columns the phone-book screen reads; rows are written by add, never through
            // insert.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, in_visible_group INTEGER, has_phone_number INTEGER)");
            // A phone number lives in data1 of a row linked to its contact by contact_id and typed
            // by mimetype.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // contacts/filter/<text> matches the names holding the text ("*" matches all)
            if (uri.getPathSegments().size() == 3 && !"*".equals(uri.getLastPathSegment())) {
                // For contacts/filter/bor the selection becomes "(<selection>) AND display_name
                // LIKE '%bor%'"; single quotes in the text are doubled so they stay inside the SQL
                // literal.
                selection = "(" + selection + ") AND display_name LIKE '%" + uri.getLastPathSegment().replace("'", "''") + "%'";
            }
            // A first segment of "data" (the phone rows) reads the data table; any other path
            // reads contacts.
            String table = "data".equals(uri.getPathSegments().get(0)) ? "data" : "contacts";
            // the device's locale collation is not in this SQLite
            String order = sortOrder == null ? null : sortOrder.replace("LOCALIZED", "NOCASE");
            // Columns are whatever the caller projects, with no grouping.
            return db.query(table, projection, selection, args, null, null, order);
        }

        /**
         * Inserts a visible contact marked as having a phone, then one phone row pointing at its
         * id; that id is returned.
         */
        long add(String name, String phone) {
            ContentValues contact = new ContentValues();
            contact.put("display_name", name);
            contact.put("in_visible_group", 1);
            contact.put("has_phone_number", 1);
            long id = db.insert("contacts", null, contact);
            ContentValues data = new ContentValues();
            data.put("contact_id", id);
            data.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            data.put("data1", phone);
            db.insert("data", null, data);
            return id;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only answers queries: insert, delete and update change nothing and report
         * no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void launch() throws Exception {
        // a new process: the navigator has not synced its list yet
        ReflectionHelpers.setStaticField(MegafonNavigatorActivity.class, "synced", false);
        map = AppProcess.launch();
        server = new MegafonServer();
        // The map view is found by type in the window; its controller gets the config that names
        // the operator's row and ME.
        mapController = ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController();
        mapController.onStartupReady(server.startup(ME));
    }

    @After
    public void end() {
        // The server is stopped before the process ends.
        server.stop();
        AppProcess.end();
    }

    /** The operator's row of the layers screen (named by the startup config) opens the navigator. */
    Activity openNavigator() {
        map.findViewById(R.id.map_layers).performClick();
        layers = AppProcess.follow(map);
        assertTrue(layers instanceof LayersActivity);
        // The text matched is the row's label from the startup config.
        View row = SearchTest.find(layers.findViewById(R.id.layersContainer), "Friends");
        // Walks up from the matched text view to the container's direct child, the view that owns
        // the row's click.
        while (!(row.getParent() == layers.findViewById(R.id.layersContainer))) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        // The layers screen's start is taken as an intent and built by hand, so the check below
        // can run between create and the rest of the lifecycle.
        navigator = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MegafonNavigatorActivity> started = Robolectric.buildActivity(MegafonNavigatorActivity.class, navigator).create();
        // Android goes no further with an activity that finishes in onCreate (signed out: it opens the sign-in screen)
        if (!started.get().isFinishing()) {
            started.start().postCreate(null).resume().visible();
        }
        // Yields the screen the test works with: the sign-in screen when the navigator finished,
        // otherwise the navigator, as the callers' checks show.
        return AppProcess.follow(started.get());
    }

    /** The sign-in screen closed; Android hands the layers screen the navigator's empty result, and it opens the navigator again. */
    Activity backToLayers(Activity auth) {
        // Precondition: sign-in has finished; the result only makes sense once that screen is
        // closing.
        assertTrue(auth.isFinishing());
        // A cancelled result with no data; the layers screen answers by opening the navigator
        // again, which stays open now that credentials are saved.
        shadowOf(layers).receiveResult(navigator, Activity.RESULT_CANCELED, null);
        return AppProcess.follow(layers);
    }

    /** The contacts list of the navigator as it shows after loading from the service. */
    static ListView contactList(Activity navigator, String shown) throws InterruptedException {
        ListView list = (ListView) navigator.findViewById(R.id.contact_list);
        // Rows come after the service answers, so the list is polled until a view with the text
        // exists.
        AppProcess.await(() -> SearchTest.find(list, shown) != null);
        return list;
    }

    static void click(Dialog dialog, String text) {
        // Searching the whole decor view finds dialog buttons by their label; idling runs what the
        // click posted.
        SearchTest.find(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String message(Dialog dialog) {
        // The message view of a platform alert dialog, where the service's texts show.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Signed in on an earlier run: the navigator's saved phone and password. */
    void signedIn(String password) {
        server.subscriber(ME, password);
        // Written before the navigator opens, so it finds itself signed in; commit writes
        // synchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(map);
        prefs.edit().putString("megafon.navigator.phone", ME).putString("megafon.navigator.password", password).commit();
    }

    /** The navigator's rows as the contacts provider holds them: phone and nick. */
    String stored() {
        StringBuilder rows = new StringBuilder();
        // Rows come out in provider order as "phone nick;", e.g. "79035551234 Anna;"; no rows give
        // "".
        Cursor cursor = map.getContentResolver().query(MegafonContactsContract.CONTENT_URI, MegafonContactsContract.PROJECTION, null, null, null);
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(MegafonContactsContract.INDEX_PHONE)).append(' ')
                    .append(cursor.getString(MegafonContactsContract.INDEX_NICK)).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        Activity auth = openNavigator();
        assertTrue(auth instanceof MegafonAuthActivity);
        EditText phone = (EditText) auth.findViewById(R.id.megafon_phone);
        // the number the operator sees comes from the startup config
        assertEquals(ME, phone.getText().toString());

        // asking by SMS: the service's prompt, whose OK writes the SMS to the service number
        auth.findViewById(R.id.megafon_sms_button).performClick();
        // The prompt comes from the service, so the test waits for an alert whose message starts
        // with the command.
        AppProcess.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message(ShadowDialog.getLatestDialog()).startsWith("Send REGSERVICE"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK starts an SMS-composing activity whose extras carry the service number and the
        // command.
        Intent sms = shadowOf(auth).getNextStartedActivity();
        assertEquals("0000", sms.getStringExtra("address"));
        assertEquals("REGSERVICE", sms.getStringExtra("sms_body"));

        // registering sends the code by SMS
        auth.findViewById(R.id.megafon_registration_button).performClick();
        // Waits both for the server to have issued ME's code and for the confirmation dialog.
        AppProcess.await(() -> server.sms(ME) != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message(ShadowDialog.getLatestDialog()).equals("The code has been sent to you by SMS"));

        ((EditText) auth.findViewById(R.id.megafon_password)).setText(server.sms(ME));
        auth.findViewById(R.id.megafon_login_button).performClick();
        // The screen finishing is the sign of a successful sign-in.
        AppProcess.await(auth::isFinishing);
        assertTrue(backToLayers(auth) instanceof MegafonNavigatorActivity);
    }

    @Test
    public void signInWithPassword() throws Exception {
        server.subscriber(ME, "secret");
        Activity auth = openNavigator();
        EditText password = (EditText) auth.findViewById(R.id.megafon_password);

        // an empty password is not sent
        auth.findViewById(R.id.megafon_login_button).performClick();
        ShadowLooper.idleMainLooper();
        // A toast only: nothing reaches the service.
        assertEquals(auth.getString(R.string.megafon_error_enter_password), ShadowToast.getTextOfLatestToast());

        // a wrong one: the service's message, with a retry that keeps the screen
        password.setText("guess");
        auth.findViewById(R.id.megafon_login_button).performClick();
        AppProcess.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message(ShadowDialog.getLatestDialog()).equals("Wrong phone number or password"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry button only dismisses the alert; the sign-in screen stays open for another
        // try.
        assertTrue(!auth.isFinishing());

        password.setText("secret");
        auth.findViewById(R.id.megafon_login_button).performClick();
        AppProcess.await(auth::isFinishing);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(map);
        assertEquals(ME, prefs.getString("megafon.navigator.phone", null));
        assertEquals("secret", prefs.getString("megafon.navigator.password", null));
        // The request allowance the service reports at sign-in; each located contact lowers it by
        // one.
        assertEquals("10", prefs.getString("megafon.navigator.requests_left", null));
        assertTrue(backToLayers(auth) instanceof MegafonNavigatorActivity);
    }

    @Test
    public void contactsListComesFromTheService() throws Exception {
        signedIn("secret");
        server.subscriber(FRIEND, "x");
        server.contact(ME, FRIEND, "Anna");
        server.contact(ME, "79160000000", "Boris");

        Activity navigator = openNavigator();
        ListView list = contactList(navigator, "Anna");
        // The phone shows in the second child of the row holding the nick.
        assertEquals(FRIEND, ((TextView) ((ViewGroup) SearchTest.find(list, "Anna").getParent()).getChildAt(1)).getText().toString());
        assertTrue(SearchTest.find(list, "Boris") != null);
        // The provider keeps the service's order.
        assertEquals(FRIEND + " Anna;79160000000 Boris;", stored());

        // the search field filters by nick
        ((EditText) navigator.findViewById(R.id.search_field)).setText("bor");
        // Idling applies the filter; "bor" matches one nick regardless of case and excludes the
        // other.
        ShadowLooper.idleMainLooper();
        assertNull(SearchTest.find(list, "Anna"));
        assertTrue(SearchTest.find(list, "Boris") != null);
    }

    @Test
    public void contactAddedFromThePhoneBook() throws Exception {
        signedIn("secret");
        // Registered under the contacts authority, so the app's phone-book queries reach this
        // provider.
        PhoneBook phoneBook = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        phoneBook.add("Anna", "+7 (916) 000-00-00");
        phoneBook.add("Boris", "+1 (903) 555-12-34");

        Activity navigator = openNavigator();
        // the menu's phone-book entry
        shadowOf(navigator).clickMenuItem(3);
        Activity book = AppProcess.follow(navigator);
        assertTrue(book instanceof MegafonAddContactContractActivity);
        ListView names = (ListView) book.findViewById(R.id.addressList);
        // The names load after the screen opens, so the list is polled.
        AppProcess.await(() -> SearchTest.find(names, "Boris") != null);
        assertTrue(SearchTest.find(names, "Anna") != null);

        // the chosen entry fills the add dialog
        ClubsTest.pick(names, "Boris");
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddContactDialog);
        EditText nick = (EditText) add.findViewById(R.id.add_contact_nick);
        EditText phone = (EditText) add.findViewById(R.id.add_contact_phone);
        assertEquals("Boris", nick.getText().toString());
        // The phone is copied as the phone book holds it, formatting included.
        assertEquals("+1 (903) 555-12-34", phone.getText().toString());

        // a wrong number: the service's message, then the add dialog again
        add.findViewById(R.id.megafon_submit).performClick();
        AppProcess.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message(ShadowDialog.getLatestDialog()).equals("Wrong phone number"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isShowing());
        // A refused number leaves the provider empty.
        assertEquals("", stored());

        // the corrected number: the service keeps the contact, and so does the provider
        nick.setText("Boris");
        phone.setText("+7 (903) 555-12-34");
        add.findViewById(R.id.megafon_submit).performClick();
        // Waits for the provider row; the formatted number is stored as plain digits.
        AppProcess.await(() -> stored().equals(FRIEND + " Boris;"));
        assertEquals("Boris", server.subscriber(ME).contacts.get(FRIEND).nick);
        // Idling lets the success toast post before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(book.getString(R.string.megafon_navigator_register_success), ShadowToast.getTextOfLatestToast());
    }

    /** Locates a contact of the list from its card; the map shows what the navigator hands it. */
    void locate(Activity navigator, String nick) throws InterruptedException {
        // Picking the row opens the contact's card; the button labelled with the navigator's name
        // asks the service where the contact is.
        ClubsTest.pick(contactList(navigator, nick), nick);
        click(ShadowDialog.getLatestDialog(), navigator.getString(R.string.megafon_navigator));
        AppProcess.await(() -> shadowOf(navigator).peekNextStartedActivity() != null);
        ((MapActivity) map).handleIntent(shadowOf(navigator).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
    }

    /** Each card locates its own contact (the card is made once and given each contact as it opens). */
    @Test
    public void locatedContactIsShownOnTheMap() throws Exception {
        signedIn("secret");
        server.subscriber(FRIEND, "x");
        server.contact(ME, FRIEND, "Anna");
        // The first coordinate pair is where the pin lands, and the text follows the nick in the
        // balloon, as the checks below show.
        server.place(FRIEND, 55.75, 37.61, 55.76, 37.62, "12:30 near the park");
        server.subscriber("79160000000", "y");
        server.contact(ME, "79160000000", "Boris");
        server.place("79160000000", 59.93, 30.31, 59.94, 30.32, "12:45 at the station");

        Activity navigator = openNavigator();
        locate(navigator, "Anna");
        // The balloon's text is the nick, a line break, then the place's description.
        assertEquals("Anna\n12:30 near the park", mapController.getOverlayManager().getBalloon().getBalloonItem().getText().toString());
        OverlayItem pin = mapController.getOverlayManager().getBalloon().getBalloonItem().getOverlayItem();
        assertEquals(55.75, pin.getGeoPoint().getLat(), 1e-6);
        assertEquals(37.61, pin.getGeoPoint().getLon(), 1e-6);
        // a request was spent
        assertEquals("9", PreferenceManager.getDefaultSharedPreferences(map).getString("megafon.navigator.requests_left", null));
        // The server's counter matches the saved one: 10 after sign-in, 9 after one locate, 8
        // after two.
        assertEquals(9, server.subscriber(ME).requestsLeft);

        // The same card object is reused; its coordinates now belonging to the second contact show
        // it was rebound.
        locate(navigator, "Boris");
        assertEquals("Boris\n12:45 at the station", mapController.getOverlayManager().getBalloon().getBalloonItem().getText().toString());
        assertEquals(59.93, mapController.getOverlayManager().getBalloon().getBalloonItem().getOverlayItem().getGeoPoint().getLat(), 1e-6);
        assertEquals(8, server.subscriber(ME).requestsLeft);
    }
}
