package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.core.auth.data.AuthProvider;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.widgets.engine.WidgetHandlerWrapper;
import ru.yandex.yandexmapt.userspoints.UserPointsMenuActivity;
import ru.yandex.yandexmapt.widgets.ButtonWebActivity;
import ru.yandex.yandexmapt.widgets.LayersActivity;
import unnamed.AccountsDbHelper;
import unnamed.NativeParcel;
import unnamed.UserPointOverlay;
import unnamed.UserPointsCategoryOverlay;
import unnamed.WidgetDataAdapter;

/** The layers screen opened from the map's layers button, and the widgets it turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, LayersTest.Widgets.class})
public class LayersTest {
    // Set by each test's launch, so every test starts from a fresh map and controller.
    Activity map;
    MapController mapController;

    /** The engine's widget store: keeps the handler it is given and records the configs asked of it. */
    @Implements(className = "ru.yandex.yandexmapkit.widgets.engine.WidgetManager", isInAndroidSdk = false)
    public static class Widgets {
        /**
         * Static so the test's helpers can reach the handler the map passes in. It is set only
         * once the launched map starts the widget store, so the engine helpers must run after
         * launch.
         */
        static WidgetHandlerWrapper handler;
        /**
         * Static and kept across tests, so launch clears it. The assertions compare the whole
         * list, in the order requested.
         */
        static final List<String> configs = new ArrayList<String>();

        @Implementation
        protected long nativeInit(WidgetHandlerWrapper widgetHandler, float scaleFactor) {
            handler = widgetHandler;
            // Any handle serves: the shadow never reads back the handle it is passed.
            return 1;
        }

        @Implementation
        protected void nativeRequestWidgetConfig(String path, int type, String stylesUrl, long nativeHandle) {
            configs.add(path);
        }
    }

    @Before
    public void launch() throws Exception {
        // Cleared before launch so that only this test's requests are compared.
        Widgets.configs.clear();
        map = AppProcess.launch();
        // The controller is reached by searching the window's views for the MapView.
        mapController = ((MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class)).getMapController();
    }

    @After
    public void end() {
        AppProcess.end();
    }

    /** The engine hands over the description of one widget packed in a zip, as its widget list. */
    static void engineListsWidget(String id, String name) {
        // Fields are read back in the order written. Adding, dropping or reordering one shifts
        // every field after it.
        NativeParcel list = new NativeParcel();
        list.writeInt(1);
        list.writeInt(1); // stored in a zip
        list.writeString("widgets/" + id + ".zip");
        list.writeString(null);
        list.writeInt(1); // widget version
        list.writeInt(1); // api version
        list.writeString("yandex");
        list.writeString(id);
        list.writeString(name);
        list.writeString("");
        list.writeString("");
        list.writeBoolean(false);
        // This fails unless launch has already set the handler.
        Widgets.handler.onDescriptionsObtained(list.toByteBuffer());
    }

    /** Opens the layers screen from the map's button and ticks the row whose title reads the given text. */
    Activity layersWithRowTicked(String title) {
        map.findViewById(R.id.map_layers).performClick();
        // The layers screen is started for a result, and the helper builds it from that start.
        return rowTicked(AppProcess.follow(map), title);
    }

    static Activity rowTicked(Activity layers, String title) {
        assertTrue(layers instanceof LayersActivity);
        ViewGroup container = (ViewGroup) layers.findViewById(R.id.layersContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // The title must match exactly; a row whose title differs in case or spacing is not
            // ticked.
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
                return layers;
            }
        }
        // This fails loudly when no row matches, so a renamed widget shows up here rather than as
        // a later, vaguer failure.
        throw new AssertionError("no row " + title);
    }

    /** The closed layers screen's result goes back to the map. */
    void returnToMap(Activity layers) {
        assertTrue(layers.isFinishing());
        // The result is delivered to the map by hand, as onActivityResult would receive it. The
        // screen's own intent stands in for the request.
        shadowOf(map).receiveResult(layers.getIntent(), shadowOf(layers).getResultCode(), shadowOf(layers).getResultIntent());
    }

    @Test
    public void mapTypeAndWidgetChosenInLayersReachTheMap() {
        engineListsWidget("streams", "Road cameras");
        // The map layer before any choice is made.
        assertEquals("map", mapController.getCurrentMapLayer().requestName);

        Activity layers = layersWithRowTicked("Road cameras");
        // choosing a map type closes the screen
        layers.findViewById(R.id.layer_satellite).performClick();
        // This passes only because picking a map type also finished the screen.
        returnToMap(layers);

        // The satellite row's choice arrives as request name "sat".
        assertEquals("sat", mapController.getCurrentMapLayer().requestName);
        // the map opens the ticked widget: it asks the engine for the widget's config
        ShadowLooper.idleMainLooper();
        // A one-element list prints as "[widgets/streams.zip]", the path written at the start of
        // engineListsWidget.
        assertEquals("[widgets/streams.zip]", Widgets.configs.toString());
    }

    /**
     * The engine hands over the config of the widget: one saved setting (action.choose), and a
     * web-page button under that name, started when the widget opens, whose address carries the
     * setting as "mode".
     */
    static void engineGivesWidgetConfig(String id, String page, String savedValue) {
        // As with the widget list, the field order must match the reader exactly.
        NativeParcel config = new NativeParcel();
        config.writeInt(1); // stored in a zip
        config.writeString("widgets/" + id + ".zip");
        config.writeString(null);
        config.writeString(id);
        config.writeBoolean(true);
        config.writeInt(1); // settings
        config.writeString("action.choose");
        config.writeString(savedValue);
        config.writeBoolean(true); // saved
        config.writeInt(0); // animation groups
        config.writeInt(1); // text blocks: at start (2), the "choose" button
        config.writeInt(0);
        config.writeInt(2);
        config.writeInt(1);
        config.writeString("choose");
        config.writeInt(1); // sections: the button
        config.writeString("choose");
        config.writeInt(0);
        config.writeInt(0);
        config.writeInt(0);
        config.writeInt(1); // text
        config.writeString(page);
        config.writeString("Choose");
        config.writeString(null);
        config.writeInt(1); // a web page
        config.writeInt(1); // its address parameters
        config.writeString("mode");
        config.writeString("action.choose");
        config.writeInt(0);
        config.writeInt(0); // overlays
        config.writeString(null);
        Widgets.handler.onConfigObtained(config.toByteBuffer());
    }

    @Test
    public void valueChosenOnWidgetPageIsStoredForTheWidget() {
        engineListsWidget("streams", "Road cameras");
        Activity layers = layersWithRowTicked("Road cameras");
        // the back key closes the screen
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnToMap(layers);
        // Lets the map open the ticked widget before the engine answers with its config.
        ShadowLooper.idleMainLooper();

        // the opened widget starts its button's page
        engineGivesWidgetConfig("streams", "widget://choose.html", "day");
        // Handing over the config is enough to start the button's page, because the button is
        // marked to start when the widget opens.
        Activity page = AppProcess.follow(map);
        assertTrue(page instanceof ButtonWebActivity);
        WebView web = (WebView) page.findViewById(R.id.button_web_view);
        assertEquals("widget://choose.html?mode=day", shadowOf(web).getLastLoadedUrl());

        // the page answers with its link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ymm:night"));
        assertTrue(page.isFinishing());
        shadowOf(map).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        Cursor stored = WidgetDataAdapter.querySetting(map, "streams", "action.choose");
        // Column 3 of the setting's row holds its value, now "night" in place of the saved "day".
        assertEquals("night", stored.getString(3));
        stored.close();
    }

    @Test
    public void clubChosenFromTheLayersReachesItsWidget() throws Exception {
        // the startup configuration offers sign-in and clubs, and an account is signed in
        mapController.onStartupReady("<startup><features><auth enabled=\"1\"/><clubs enabled=\"1\"/></features></startup>"
                .getBytes(StandardCharsets.UTF_8));
        ContentValues account = new ContentValues();
        account.put(AccountsDbHelper.COLUMN_LOGIN, "alice");
        account.put(AccountsDbHelper.COLUMN_OAUTH_TOKEN, "t-alice");
        account.put(AccountsDbHelper.COLUMN_LAST_LOGGED_IN, 1L);
        map.getContentResolver().insert(AuthProvider.getAccountsUri(), account);
        // Listed after the startup configuration and the account are in place.
        engineListsWidget("clubusers", "Clubs");

        // the clubs row opens the club screen, whose choice the layers screen hands on to the map
        Activity layers = layersWithRowTicked("Clubs");
        // Ticking the clubs row starts the club screen for a result instead of only ticking.
        Intent clubs = shadowOf(layers).getNextStartedActivityForResult().intent;
        // The extras name the widget, the setting key and its value. Key "club" is stored as
        // setting "action.club" with value "9".
        shadowOf(layers).receiveResult(clubs, Activity.RESULT_OK, new Intent()
                .putExtra("button.key", "club").putExtra("button.value", "9").putExtra("button.widget_id", "clubusers"));
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnToMap(layers);

        // The value is checked only after the layers screen has returned to the map.
        Cursor stored = WidgetDataAdapter.querySetting(map, "clubusers", "action.club");
        assertEquals("9", stored.getString(3));
        stored.close();
    }

    @Test
    public void roadEventCategoryTurnedOffLeavesTheMapOnReturnFromTheLayers() throws Exception {
        UserPointOverlay roadEvents = ReflectionHelpers.getField(map, "userPointOverlay");
        // Categories load in the background. Until they arrive the list is empty, and the count
        // below would be 0.
        AppProcess.await(() -> roadEvents.getCategoryList().size() > 0);
        // the road-event menu (a row of the layers screen in debug builds) turns the first category off
        map.findViewById(R.id.map_layers).performClick();
        Activity layers = AppProcess.follow(map);
        // The menu is built directly rather than through a layers row.
        ActivityController<UserPointsMenuActivity> menu = Robolectric.buildActivity(UserPointsMenuActivity.class).setup();
        // Gives the category list time to fill before its first row is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ListView) menu.get().findViewById(R.id.categories)).getChildAt(0).performClick();
        // The menu is torn down before the map is returned to.
        menu.pause().stop().destroy();
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        layers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnToMap(layers);

        int hidden = 0;
        for (UserPointsCategoryOverlay category : roadEvents.getCategoryList()) {
            hidden += category.isVisible() ? 0 : 1;
        }
        // Exactly one category, the first one clicked, is hidden; all the others stay visible.
        assertEquals(1, hidden);
    }
}
