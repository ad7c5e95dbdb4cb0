/*
 * Launches the map activity under Robolectric, with the engine's map, search and geocoder calls
 * replaced by EngineCalls shadows, and checks what reaches the engine or the next screen.
 * EngineCalls.calls is a static list that the shadows append to; launch clears it before starting
 * the app, so each test compares it with the calls made since then. Intents are handed to
 * handleIntent or onNewIntent by the test itself, and started activities are read from the
 * shadow's queue, so a screen only runs when the test builds or follows it.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import ru.yandex.yandexmapt.mainmenu.settings.ExtendedSettingsActivity;
import ru.yandex.yandexmapt.widgets.LayersActivity;
import unnamed.AddressBalloonOverlay;
import unnamed.SearchOverlay;

/** The map screen as the launcher opens it: its buttons and the intents other screens send it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.Search.class, EngineCalls.GeoCoder.class})
public class MapScreenTest {
    Activity map;

    @Before
    public void launch() throws Exception {
        // Cleared before launch, so any call made while the app starts would also appear in each
        // test's expected list.
        EngineCalls.calls.clear();
        map = AppProcess.launch();
        assertTrue(map instanceof MapActivity);
    }

    @After
    public void end() {
        AppProcess.end();
    }

    @Test
    public void zoomFindMeAndCompassReachTheMap() {
        map.findViewById(R.id.zoom_in).performClick();
        map.findViewById(R.id.zoom_out).performClick();
        map.findViewById(R.id.find_me).performClick();
        map.findViewById(R.id.map_find_me).performClick();
        map.findViewById(R.id.map_compass).performClick();
        // Both find-me buttons give the same engine call; the list keeps order and duplicates.
        assertEquals("[zoomIn, zoomOut, findMe, findMe, setNorth]", EngineCalls.calls.toString());
    }

    @Test
    public void menuAndLayersButtonsOpenTheirScreens() {
        map.findViewById(R.id.map_menu).performClick();
        // The menu is a plain start while the layers screen is started for a result, so each is
        // read from its own queue.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.map_layers).performClick();
        assertEquals(LayersActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void geoLinkAndSearchIntentReachTheirHandlers() {
        ((MapActivity) map).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.75,37.62?q=cafe")));
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("cafe", search.getStringExtra(SearchManager.QUERY));

        ((MapActivity) map).handleIntent(search);
        // Only the search reaches the engine: handling the geo link records no call.
        assertEquals("[search cafe]", EngineCalls.calls.toString());
    }

    @Test
    public void geoLinkWithACommaInItsQuerySearchesTheText() {
        ((MapActivity) map).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.75,37.62?q=Tverskaya,7")));
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Tverskaya,7", search.getStringExtra(SearchManager.QUERY));
    }

    OverlayManager overlays() {
        // Finds the MapView in the window's view tree and returns its controller's overlay
        // manager.
        return ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController().getOverlayManager();
    }

    @Test
    public void organisationLinkIsSearchedByItsIdAndShown() {
        ((MapActivity) map).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.yandex.ru/?ol=biz&oid=org-1")));
        Intent byId = shadowOf(map).getNextStartedActivity();
        assertEquals(MapActivity.ACTION_SEARCH_ORGANISATION_BY_ID, byId.getAction());
        // the map is single-top: Android hands it the intent
        ((MapActivity) map).onNewIntent(byId);
        assertEquals("[oid org-1]", EngineCalls.calls.toString());

        // The search shadow's handler is given one result; a second of idling lets the overlay
        // fill before its items are counted.
        EngineCalls.searchResults.handleSearchResult(SearchTest.SearchParcels.result(false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, overlays().getOverlay(SearchOverlay.overlayId).getOverlayItems().size());
    }

    /** A long tap at the screen point, then the map's context menu item that reads the text. */
    static void longTap(Activity map, float x, float y, int item) {
        ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController()
                .onMapEvent(MapEvent.MSG_LONG_PRESS, x, y);
        // Lets the long press open its context menu dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView menu = (ListView) SearchTest.findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The row is found by its text and clicked through the ListView, so the click carries the
        // same position and id as a real tap on that row.
        View row = SearchTest.find(menu, map.getString(item));
        int position = menu.getPositionForView(row);
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void longTapCardRoutesAndHidesItsPlace() {
        // Choosing the menu item at (100, 200) puts an address balloon on the map.
        longTap(map, 100, 200, R.string.map_menu_whats_here);
        BalloonItem balloon = overlays().getBalloon().getBalloonItem();
        // Rendering the balloon at 300 by 10 gives a view to click; the click starts the card for
        // a result.
        balloon.render(300, 10).performClick();
        Intent cardIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        // The card is built from the map's intent and set up by hand, then followed to the screen
        // it leads to.
        Activity card = AppProcess.follow(Robolectric.buildActivity(CardActivity.class, cardIntent).setup().get());
        // the engine routes here, so the card offers a route
        assertTrue(card.findViewById(R.id.card_button_first).isEnabled());

        card.findViewById(R.id.res_7f0e0181).performClick();
        // The card's result goes back to the map; after it the balloon must be hidden and every
        // address balloon overlay empty.
        shadowOf(map).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertFalse(overlays().getBalloon().isVisible());
        for (Overlay overlay : overlays().getOverlays()) {
            if (overlay instanceof AddressBalloonOverlay) {
                assertTrue(overlay.getOverlayItems().isEmpty());
            }
        }
    }

    // The controller's getRenderList is called by reflection; a null result fails the test.
    @Test
    public void aDrawnFrameListsTheOverlaysItems() {
        // the engine asks for the items of each frame it draws
        assertNotNull(ReflectionHelpers.callInstanceMethod(
                ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController(), "getRenderList"));
    }

    @Test
    public void settingsTheMapReads() {
        // One editor is reused; each commit writes at once, so the map reads the new value on the
        // next key or back press.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(map).edit();
        // volume keys zoom only when the setting says so
        map.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // With the setting not yet written, volume up makes no engine call.
        assertEquals("[]", EngineCalls.calls.toString());
        prefs.putBoolean(ExtendedSettingsActivity.KEY_VOLUME_ZOOM, true).commit();
        map.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        map.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("[zoomIn, zoomOut]", EngineCalls.calls.toString());

        // Back first folds the tab bar; then, asked before leaving, No stays and Yes leaves
        prefs.putBoolean(ExtendedSettingsActivity.KEY_ASK_TO_EXIT, true).commit();
        map.onBackPressed();
        // Each step idles a second so dialogs and their handlers settle before the next press.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        map.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Choosing No keeps the map open; only the later Yes must leave it finishing.
        assertFalse(map.isFinishing());
        map.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(map.isFinishing());
    }
}
