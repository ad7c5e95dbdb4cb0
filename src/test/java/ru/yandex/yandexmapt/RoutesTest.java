/*
 * Covers route building on the map screen, with the engine's map, search, route and geocoder calls
 * shadowed by EngineCalls, which records call names and the last route request. requestRoute fills
 * both end points through the fields' popups, from a history entry and a bookmark, and the request
 * then reaches the engine. The tests answer it themselves: they build parcels in the engine's
 * layout with carRoutes or transportRoutes, pass them to the RouteController's callbacks and idle
 * the main looper. They then check variants, the active route, history rows, toasts, the details
 * screen, the panel switches and the error report that FeedbackCalls captures.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.ByteBuffer;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.map.route.RouteController;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.mainmenu.settings.ExtendedSettingsActivity;
import ru.yandex.yandexmapt.routes.RouteDetailsInfoActivity;
import ru.yandex.yandexmapt.routes.dialogs.FeedbackCalls;
import ru.yandex.yandexmapt.routes.dialogs.RouteErrorDialog;
import unnamed.LabelCursorAdapter;
import unnamed.NativeParcel;
import unnamed.PanelHost;
import unnamed.RouteOverlay2;
import unnamed.RouteHistoryContract;

/** Routes from the map screen: end points, the engine's variants, its errors and error reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.Search.class, EngineCalls.Routes.class, EngineCalls.GeoCoder.class, FeedbackCalls.class})
public class RoutesTest {
    Activity map;

    @Before
    public void launch() throws Exception {
        // Cleared before launch, so the calls that launching makes, such as the rerouting setting,
        // are recorded for this test alone.
        EngineCalls.calls.clear();
        map = AppProcess.launch();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    /** A place the user went to before, as the route history keeps it (an old entry). */
    void visited(String title, String subtitle, double lat, double lon) {
        ContentValues row = new ContentValues();
        row.put(RouteHistoryContract.COLUMN_GEOCODE_NAME, title);
        row.put(RouteHistoryContract.COLUMN_GEOCODE_SUBNAME, subtitle);
        row.put(RouteHistoryContract.COLUMN_LAT, lat);
        row.put(RouteHistoryContract.COLUMN_LON, lon);
        // Date 1000 marks the row as old; after a route comes back, the history test expects a
        // value above it.
        row.put(RouteHistoryContract.COLUMN_DATE, 1000L);
        map.getContentResolver().insert(RouteHistoryContract.CONTENT_URI, row);
    }

    /** Picks the end point for the focused field from the list its popup shows. */
    void pick(String title) {
        // Searches the latest popup for a view with the title, which may sit deep inside the row's
        // layout.
        View row = SearchTest.find(shadowOf(map.getApplication()).getLatestPopupWindow().getContentView(), title);
        // Climbs to the ListView's direct child, the row itself, because performItemClick and
        // getPositionForView both need that view.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The position is passed as the item id too.
        list.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    void focus(int field) {
        map.findViewById(field).requestFocus();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the route panel and takes the start from the history and the end from the bookmarks. */
    void requestRoute() {
        // Both entries are stored before the panel opens, so the field popups can list them.
        visited("Tverskaya street, 7", "Moscow", 55.762, 37.607);
        LabelCursorAdapter.insertLabel(map, "Office", "Moscow, Arbat street, 10", new GeoPoint(55.750, 37.620));
        map.findViewById(R.id.tab_toggle).performClick();
        // Two seconds let the route panel finish opening before a field is focused.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Focusing a field opens its popup, which lists the history for the from field.
        focus(R.id.from_field);
        pick("Tverskaya street, 7");
        // the engine names the start point
        EngineCalls.geoCodes.onAddressFound(SearchTest.SearchParcels.geoCode("Tverskaya street, 7", "Moscow"));
        focus(R.id.to_field);
        // The to field's popup shows the bookmarks only after its bookmarks button is clicked; the
        // "Office" row is picked from that list.
        shadowOf(map.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.search_results_button_bookmarks).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pick("Office");
    }

    RouteController routes() {
        // The MapView is found by type in the view tree; its controller's route controller is
        // where the engine's answers enter.
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        return mapView.getMapController().getRouteController();
    }

    @Test
    public void aLinksRouteOpensTheRoutePanelAndGoesToTheEngine() {
        // a maps link with both ends, as UriIntentHandler passes it on
        ((MapActivity) map).handleIntent(new Intent(MapActivity.ACTION_BUILD_ROUTE_ON_MAP)
                .putExtra("lat_from", 55.762f).putExtra("lon_from", 37.607f)
                .putExtra("lat_to", 55.750f).putExtra("lon_to", 37.620f));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.contains("route"));
        // The end point arrives as the float 55.750f, so it is compared with a tolerance.
        assertEquals(55.750, EngineCalls.routeArgs.endPoint.getLat(), 0.001);
    }

    @Test
    public void endPointsFromHistoryAndBookmarksGoToTheEngineAndTheHistory() {
        requestRoute();
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.contains("route"));
        assertEquals(55.762, EngineCalls.routeArgs.startPoint.getLat(), 0.001);
        assertEquals(37.620, EngineCalls.routeArgs.endPoint.getLon(), 0.001);

        // The answer goes back with the recorded request's args serialised again, as the engine
        // returns them.
        routes().onRoutesReceived(carRoutes("fastest"), EngineCalls.routeArgs.toByteBuffer());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Cursor history = map.getContentResolver().query(RouteHistoryContract.CONTENT_URI, RouteHistoryContract.PROJECTION, null, null, null);
        // The first history row is the start point picked from the history.
        assertTrue(history.moveToFirst());
        assertEquals("Tverskaya street, 7", history.getString(RouteHistoryContract.INDEX_GEOCODE_NAME));
        // The value at column 5 must exceed the 1000 that visited stored, so the entry was written
        // anew once the route came back.
        assertTrue(history.getLong(5) > 1000L);
    }

    @Test
    public void routesFromTheEngineShowAsVariantsAndTheChosenOneBecomesActive() {
        requestRoute();
        routes().onRoutesReceived(carRoutes("fastest", "shortest"), EngineCalls.routeArgs.toByteBuffer());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView variants = (ListView) shadowOf(map.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.route_list);
        // One list entry for each of the two routes in the answer.
        assertEquals(2, variants.getAdapter().getCount());
        // Cleared so that the selection's engine call is the only one left to compare.
        EngineCalls.calls.clear();
        // The second variant, at position 1, becomes the engine's active route 1.
        variants.performItemClick(variants.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[active 1]", EngineCalls.calls.toString());

        // the chosen route is followed, with its length in the assist panel
        map.findViewById(R.id.route_start_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The text starts with 5.2, matching the 5200 that carRoutes writes for each route.
        assertTrue(((TextView) map.findViewById(R.id.auto_route_assist_time)).getText().toString().startsWith("5.2"));
    }

    @Test
    public void engineErrorReachesTheUser() {
        requestRoute();
        // Error code 1 from the engine is shown as the toast with the system route error text.
        routes().reportRouteError(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(map.getString(R.string.error_route_system), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorReportSendsItsReasonAndComment() {
        requestRoute();
        routes().onRoutesReceived(carRoutes("fastest"), EngineCalls.routeArgs.toByteBuffer());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((MapActivity) map).handleIntent(new Intent(MapActivity.ACTION_SHOW_ROUTE_ERROR_DIALOG).putExtra("key.segment", 1));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        map.findViewById(R.id.left_btn).performClick();
        ((EditText) map.findViewById(R.id.comment_text)).setText("No left turn here");
        map.findViewById(R.id.submit_btn).performClick();
        // The report's text is the chosen reason followed by a space and the comment.
        assertEquals(RouteErrorDialog.REASON_LEFT + " No left turn here", FeedbackCalls.sent);
        // The toast appears only once the sender answers with success.
        FeedbackCalls.answer(true);
        assertEquals(map.getString(R.string.route_error_report_sent_msg), ShadowToast.getTextOfLatestToast());
    }

    /** A car route, then the route by public transport, each as the engine answers. */
    void transportRouteReceived() {
        requestRoute();
        routes().onRoutesReceived(carRoutes("fastest"), EngineCalls.routeArgs.toByteBuffer());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The public transport button is pressed once a car route has been shown.
        map.findViewById(R.id.route_public_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the request goes again, for public transport
        assertEquals(2, EngineCalls.routeArgs.routeType);
        // A second answer, this time for public transport, is fed in.
        routes().onRoutesReceived(transportRoutes(), EngineCalls.routeArgs.toByteBuffer());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void publicTransportDetailsListTheLegs() {
        transportRouteReceived();
        map.findViewById(R.id.route_info_view).performClick();
        // The details screen is started by an intent and is then built with that same intent.
        Intent details = shadowOf(map).getNextStartedActivity();
        Activity screen = AppProcess.follow(Robolectric.buildActivity(RouteDetailsInfoActivity.class, details).setup().get());
        View steps = screen.findViewById(R.id.route_info_steps_container);
        for (String leg : new String[]{"Walk to Pushkinskaya", "Bus 15", "Arbatskaya", "Walk to Arbat street, 10"}) {
            // Each leg title that transportRoutes writes must appear under the steps container.
            assertTrue(leg, SearchTest.find(steps, leg) != null);
        }
    }

    @Test
    public void autoReroutingFollowsTheSetting() {
        // Launching already sent rerouting as on, the setting's default here.
        assertTrue(EngineCalls.calls.toString(), EngineCalls.calls.contains("reroute true"));
        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(ExtendedSettingsActivity.KEY_AUTO_REROUTING, false).commit();
        // back from the settings
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(map), "controller")).pause().resume();
        // Only the last call is checked, since launch's "reroute true" is still in the list.
        assertEquals("reroute false", EngineCalls.calls.get(EngineCalls.calls.size() - 1));
    }

    @Test
    public void tabBarGoesBackFromTheDetailsAndCancelsTheRoute() {
        transportRouteReceived();
        // the route is followed: its steps show
        map.findViewById(R.id.route_start_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The panel host is read from a private field of the activity.
        PanelHost panels = ReflectionHelpers.getField(map, "panelHost");
        assertEquals(PanelHost.DIALOG_ROUTE_DETAILS, panels.getVisibleDialog().getTypeId());

        // back to the choice of routes, the end points kept
        map.findViewById(R.id.button_details_go_back).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(PanelHost.DIALOG_ROUTE_TRANSPORT, panels.getVisibleDialog().getTypeId());
        // Read by reflection; the end waypoint shows whether the route's end points are kept.
        RouteOverlay2 route = ReflectionHelpers.getField(map, "routeOverlay");
        assertTrue(route.getEndWaypoint() != null);

        map.findViewById(R.id.button_route_cancel).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Cancel clears the end waypoint, and the last engine call is a reset.
        assertTrue(route.getEndWaypoint() == null);
        assertEquals("reset", EngineCalls.calls.get(EngineCalls.calls.size() - 1));
    }

    /** One public transport route: a walk to the stop, a bus ride, a walk from the stop. */
    static ByteBuffer transportRoutes() {
        NativeParcel p = new NativeParcel();
        // The first int is the route count, in the same place where carRoutes writes
        // labels.length.
        p.writeInt(1);
        p.writeInt(1);
        p.writeInt(4100);
        p.writeLong(1500);
        p.writeBoolean(false);
        p.writeInt(0);
        p.writeInt(0);
        // Written where carRoutes writes each route's label.
        p.writeString("bus");
        // The leg count must equal the number of leg calls that follow; any mismatch shifts every
        // later field the reader takes.
        p.writeInt(3);
        leg(p, 1, 1, "Walk to Pushkinskaya", 55.762f, 37.607f, "Tverskaya street, 7", "Pushkinskaya");
        leg(p, 2, 4, "Bus 15", 55.765f, 37.604f, "Pushkinskaya", "Arbatskaya");
        leg(p, 1, 1, "Walk to Arbat street, 10", 55.751f, 37.618f, "Arbatskaya", "Arbat street, 10");
        return p.toByteBuffer();
    }

    // Writes the same fields in the same order as segment, with different values. The int before
    // the closing strings is their count: 2 for from and to here, against 1 in segment.
    static void leg(NativeParcel p, int kind, int type, String title, float lat, float lon, String from, String to) {
        p.writeString(title);
        p.writeInt(1);
        p.writeBoolean(true);
        p.writeFloat(lat);
        p.writeFloat(lon);
        p.writeInt(0);
        p.writeBoolean(false);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(10);
        p.writeInt(10);
        p.writeInt(kind);
        p.writeInt(type);
        p.writeInt(300);
        p.writeInt(600000);
        // The title is written twice, once at the start and once in this place.
        p.writeString(title);
        p.writeLong(0);
        p.writeInt(0xff3366cc);
        p.writeInt(2);
        p.writeString(from);
        p.writeString(to);
        p.writeInt(0);
    }

    /** Car routes in the engine's parcel layout (Route, AutoRoute and RouteSegment reading order). */
    static ByteBuffer carRoutes(String... labels) {
        // The route count goes first, then for each label the same route with the two segments
        // Tverskaya street and Arbat street. Every field must follow the engine's reading order;
        // one write too many or too few misaligns every later read.
        NativeParcel p = new NativeParcel();
        p.writeInt(labels.length);
        for (String label : labels) {
            p.writeInt(0);
            p.writeInt(5200);
            p.writeLong(900);
            p.writeBoolean(false);
            p.writeInt(0);
            p.writeInt(0);
            p.writeString(label);
            // The segment count, which matches the two segment calls that follow.
            p.writeInt(2);
            segment(p, "Tverskaya street", 55.762f, 37.607f);
            segment(p, "Arbat street", 55.750f, 37.620f);
            p.writeLong(900);
            p.writeBoolean(true);
            p.writeLong(120);
            p.writeLong(800);
            p.writeInt(4);
            p.writeBoolean(false);
            p.writeInt(0);
        }
        return p.toByteBuffer();
    }

    // One segment of a car route, written field for field in the engine's order, with the name
    // appearing three times.
    static void segment(NativeParcel p, String name, float lat, float lon) {
        p.writeString(name);
        p.writeInt(1);
        p.writeBoolean(true);
        p.writeFloat(lat);
        p.writeFloat(lon);
        p.writeInt(0);
        p.writeBoolean(false);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(10);
        p.writeInt(10);
        p.writeInt(1);
        p.writeInt(0);
        p.writeInt(1);
        p.writeInt(1);
        p.writeString(name);
        p.writeLong(0);
        p.writeInt(0);
        p.writeInt(1);
        p.writeString(name);
        p.writeInt(0);
    }
}
