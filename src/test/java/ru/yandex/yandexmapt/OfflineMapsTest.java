package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.cache.ITileStorageService;
import ru.yandex.yandexmapt.cache.TileData;
import ru.yandex.yandexmapt.cache.TileStorageClient;
import ru.yandex.yandexmapt.cache.TileStorageService;
import ru.yandex.yandexmapt.map.cachedownload.Manager;
import ru.yandex.yandexmapt.map.cachedownload.RemoteService;
import ru.yandex.yandexmapt.map.cachedownload.gui.DownloadCacheActivity;
import unnamed.LocationFix;
import unnamed.NativeParcel;

/**
 * The offline-maps screen, opened from the main menu: it binds the download service, shows the
 * maps the engine lists, sends download, pause and erase of a map to the engine, follows the
 * engine's job progress and refuses a map that does not fit in the free space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, OfflineMapsTest.Engine.class})
public class OfflineMapsTest {
    // The type string every datasource in list() carries.
    static final String FULL = "\u041f\u043e\u043b\u043d\u0430\u044f";
    // A long, so products such as 90 * MB are computed in long and never overflow int.
    static final long MB = 1024 * 1024;

    /** The engine's offline-map manager: answers the lists set here, records the job requests. */
    @Implements(className = "ru.yandex.yandexmapt.map.cachedownload.Manager", isInAndroidSdk = false)
    public static class Engine {
        static Manager manager;
        /**
         * Each job request in the order the screen made it; tests check membership, so a repeated
         * request leaves them unchanged.
         */
        static final List<String> requests = new ArrayList<String>();
        static ByteBuffer maps = list();
        static ByteBuffer installed = list();
        static ByteBuffer jobs = list();

        @RealObject
        Manager real;

        @Implementation
        protected long nativeInit(Object config) {
            // Captures the real manager so tests can play the engine's callbacks on it. The static
            // methods below ignore the handle returned.
            manager = real;
            return 1;
        }

        @Implementation
        protected static ByteBuffer getMapList(long handle) {
            // A duplicate has its own position, so reading the list does not drain the stored
            // buffer and the screen can read it again on every call.
            return maps.duplicate();
        }

        @Implementation
        protected static ByteBuffer getInstalledMapList(long handle) {
            return installed.duplicate();
        }

        @Implementation
        protected static ByteBuffer getActiveJobs(long handle) {
            return jobs.duplicate();
        }

        @Implementation
        protected static void updateMapList(long handle) {
            // The screen's request for a fresh list; openOfflineMaps waits on it.
            requests.add("update list");
        }

        @Implementation
        protected static void resumeDownloadJob(long handle, int mapId, int dataId) {
            requests.add("download " + mapId + "/" + dataId);
        }

        @Implementation
        protected static void pauseDownloadJob(long handle, int mapId, int dataId) {
            requests.add("pause " + mapId + "/" + dataId);
        }

        @Implementation
        protected static void eraseJob(long handle, int mapId, int dataId) {
            requests.add("erase " + mapId + "/" + dataId);
        }
    }

    /** A map list as the engine packs it: a count, then per map id, code, centre, name, description and datasources. */
    static ByteBuffer list(Object[]... maps) {
        // The entries of a map array: 0 id, 1 name, 2 datasource id, 3 size, 4 version, 5 date
        // text, 6 and 7 the centre's latitude and longitude.
        NativeParcel parcel = new NativeParcel();
        parcel.writeInt(maps.length);
        for (Object[] map : maps) {
            parcel.writeInt((Integer) map[0]);
            parcel.writeString("map");
            parcel.writeFloat((Float) map[6]);
            parcel.writeFloat((Float) map[7]);
            parcel.writeString((String) map[1]);
            parcel.writeString(map[1] + " region");
            parcel.writeInt(1);
            // one datasource: id, name, size, download size, version, type, info, extracted size, date
            parcel.writeInt((Integer) map[2]);
            parcel.writeString(map[1] + " tiles");
            // The one size is written as the size, the download size and, below, the extracted
            // size. A map therefore needs its size twice in free space: Moscow's 80 MB needs 160
            // MB.
            parcel.writeLong((Long) map[3]);
            parcel.writeLong((Long) map[3]);
            parcel.writeInt((Integer) map[4]);
            parcel.writeString(FULL);
            parcel.writeString("tiles of " + map[1]);
            parcel.writeLong((Long) map[3]);
            parcel.writeString((String) map[5]);
        }
        return parcel.build();
    }

    /** A server map (its release date as the server writes it) or an installed map (with the day). */
    static Object[] map(int id, String name, int dataId, long size, int version) {
        // The centre is away from the fix that located() reports, so these maps fall outside the
        // nearby group.
        return new Object[] {id, name, dataId, size, version, "\u043c\u0430\u0440\u0442 2016 \u0433.", 56.86f, 35.90f};
    }

    static Object[] installedMap(int id, String name, int dataId, long size, int version) {
        return new Object[] {id, name, dataId, size, version, "1 \u043c\u0430\u0440\u0442\u0430 2016 \u0433.", 54.99f, 73.37f};
    }

    /** A map whose centre is the user's location. */
    static Object[] mapHere(int id, String name, int dataId, long size, int version) {
        Object[] map = map(id, name, dataId, size, version);
        // The same point as the fix in located(), which puts this map in the nearby group.
        map[6] = 55.75f;
        map[7] = 37.62f;
        return map;
    }

    /** The engine reports the user's location, in Moscow. */
    void located() {
        // The fix layout: latitude, longitude, four more floats, the mode and a time in
        // milliseconds.
        NativeParcel fix = new NativeParcel();
        fix.writeFloat(55.75f);
        fix.writeFloat(37.62f);
        for (int i = 0; i < 4; i++)
            fix.writeFloat(0f); // speed, heading, accelerations
        fix.writeInt(LocationFix.MODE_ACTIVE);
        fix.writeLong(System.currentTimeMillis());
        // The map activity's own controller, so the fix arrives as the engine's location update
        // would.
        MapController controller = ReflectionHelpers.getField(map, "mapController");
        ReflectionHelpers.callInstanceMethod(controller.getLocationManager(), "onLocationChanged",
                ReflectionHelpers.ClassParameter.from(ByteBuffer.class, fix.build()));
    }

    /** Job events (or active jobs) as the engine packs them: a count, then type/state, map, datasource, done and total bytes. */
    static ByteBuffer events(int type, int mapId, int dataId, long done, long total) {
        NativeParcel parcel = new NativeParcel();
        // Always one entry. Done and total are bytes, and the screen's percentage is their ratio.
        parcel.writeInt(1);
        parcel.writeInt(type);
        parcel.writeInt(mapId);
        parcel.writeInt(dataId);
        parcel.writeLong(done);
        parcel.writeLong(total);
        return parcel.build();
    }

    Activity map;
    ServiceController<RemoteService> downloads;

    @Before
    public void launch() throws Exception {
        // Shadow statics outlive a test, so every list and request is reset before the app starts.
        Engine.requests.clear();
        Engine.maps = list();
        Engine.installed = list();
        Engine.jobs = list();
        // on Wi-Fi, so downloads need no permission for mobile data
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Launched after the network is set, so the app starts already on Wi-Fi.
        map = AppProcess.launch();
        downloads = AppProcess.bindable(RemoteService.class);
    }

    @After
    public void end() {
        // The download service is destroyed before the process ends.
        downloads.destroy();
        AppProcess.end();
    }


    /** Map menu, then its offline-maps row. */
    DownloadCacheActivity openOfflineMaps() throws InterruptedException {
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_dowinload_item).performClick();
        DownloadCacheActivity screen = (DownloadCacheActivity) AppProcess.follow(menu);
        // The list request shows the screen has reached the engine; until then a callback would
        // find no screen to update.
        AppProcess.await(() -> Engine.requests.contains("update list"));
        return screen;
    }

    /** The engine has fetched the map list and says so, as it does when the download finishes. */
    static void engineListed(DownloadCacheActivity screen) throws InterruptedException {
        // The screen is waiting on this callback. Its loading dialog stays up until the callback
        // arrives, and the wait below relies on that.
        Engine.manager.onMapListUpdated(0);
        AppProcess.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of the views with these ids shown in the view, in order. */
    static List<String> texts(View view, int... ids) {
        List<String> found = new ArrayList<String>();
        collect(view, ids, found);
        return found;
    }

    private static void collect(View view, int[] ids, List<String> found) {
        // A view that isn't visible is skipped with its whole subtree, so closed groups, filtered
        // rows and gone labels never count.
        if (view.getVisibility() != View.VISIBLE)
            return;
        for (int id : ids)
            if (view.getId() == id)
                found.add(((TextView) view).getText().toString());
        // The walk is depth first and in child order, which gives the list's top-to-bottom order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), ids, found);
    }

    /** The first view of this class in the view's tree. */
    static <T extends View> T find(View view, Class<T> type) {
        // The first match in depth-first order, or null when the tree has none.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first page's list of maps. */
    static ExpandableListView cities(DownloadCacheActivity screen) {
        return find(screen.getWindow().getDecorView(), ExpandableListView.class);
    }

    /** The row of the named map in the city list, after the list has laid out. */
    static View row(DownloadCacheActivity screen, String name) {
        // Lets pending layout and filtering run. Only laid-out children are searched, so a row off
        // screen, or one that has been removed, gives null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ExpandableListView list = cities(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = (TextView) child.findViewById(R.id.archive_name);
            if (title != null && title.getText().toString().equals(name))
                return child;
        }
        return null;
    }

    /** Opens the named map's row, as a tap on it does, and returns it. */
    static View openRow(DownloadCacheActivity screen, String name) {
        View row = row(screen, name);
        ExpandableListView list = cities(screen);
        // getPositionForView gives the flat position that performItemClick expects.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Looked up again after the list lays out anew, since the earlier child view need not
        // still hold this map.
        return row(screen, name);
    }

    static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs the work the button posts before the test checks its effect.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the group of the list with this header, as a tap on it does. */
    static void openGroup(ExpandableListView list, String header) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Every header with the matching text is clicked. A header not laid out is missed
            // without error.
            if (child.getId() == R.id.label && ((TextView) child).getText().toString().equals(header)) {
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
            }
        }
        // One idle after all the clicks lets the opened group lay out its rows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    @Config(qualifiers = "h2000dp") // a tall screen, where the whole list shows at once
    public void theScreenShowsTheMapsTheEngineLists() throws Exception {
        // the user is in Moscow; Omsk is installed and has a newer version; Tver and Kazan are far
        located();
        // Omsk is at version 1 here and version 2 on the server, and that newer version is the
        // update.
        Engine.installed = list(installedMap(3, "Omsk", 30, 50 * MB, 1));
        Engine.maps = list(map(1, "Tver", 10, 20 * MB, 1), map(2, "Kazan", 20, 30 * MB, 1),
                map(3, "Omsk", 30, 60 * MB, 2), mapHere(4, "Moscow", 40, 90 * MB, 1));
        DownloadCacheActivity screen = openOfflineMaps();
        // The loading dialog stays up until the engine's list callback.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        engineListed(screen);
        ExpandableListView list = cities(screen);
        // Lets the list lay out the groups before their texts are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // three groups, the first open from the start: the installed map with an update
        String installedHeader = screen.getString(R.string.maps_organizations);
        String nearbyHeader = screen.getString(R.string.map_my);
        String availableHeader = screen.getString(R.string.maps_downloaded);
        assertEquals(List.of(installedHeader, nearbyHeader, availableHeader), texts(list, R.id.label));
        // Only the first group is open, so only its row's name shows.
        assertEquals(List.of("Omsk"), texts(list, R.id.archive_name));
        // rows name their layer as the map's layer list does
        assertEquals(List.of("Map"), texts(list, R.id.archive_type));
        openGroup(list, nearbyHeader);
        openGroup(list, availableHeader);
        // Kazan comes before Tver although the engine lists Tver first. Omsk and Moscow each show
        // only in their own group.
        assertEquals(List.of(installedHeader, "Omsk", nearbyHeader, "Moscow", availableHeader, "Kazan", "Tver"),
                texts(list, R.id.label, R.id.archive_name));
        // the second page lists the installed maps
        View secondPage = (View) screen.findViewById(R.id.download_status_label).getParent();
        ListView installed = find(secondPage, ListView.class);
        // One row on the second page: the one installed map.
        assertEquals(1, installed.getAdapter().getCount());
        // Gone while the engine reports no active jobs.
        assertEquals(View.GONE, screen.findViewById(R.id.download_status_label).getVisibility());

        // the search narrows the lists
        ((TextView) screen.findViewById(R.id.edit_text)).setText("kaz");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // "kaz" matches "Kazan", so the search ignores case.
        assertEquals(List.of("Kazan"), texts(list, R.id.archive_name));
    }

    @Test
    public void theMapsOwnButtonOpensTheScreenWithTheNearbyMaps() throws Exception {
        located();
        Engine.maps = list(map(1, "Tver", 10, 20 * MB, 1), mapHere(4, "Moscow", 40, 90 * MB, 1));
        map.findViewById(R.id.map_cache).performClick();
        DownloadCacheActivity screen = (DownloadCacheActivity) AppProcess.follow(map);
        AppProcess.await(() -> Engine.requests.contains("update list"));
        engineListed(screen);
        ExpandableListView list = cities(screen);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the first group is open from the start
        assertEquals(List.of(screen.getString(R.string.map_my), "Moscow", screen.getString(R.string.maps_downloaded)),
                texts(list, R.id.label, R.id.archive_name));
        assertEquals(List.of("Map"), texts(list, R.id.archive_type));
    }

    @Test
    public void theScreenOpenedAgainShowsTheCurrentListWithoutAnUpdate() throws Exception {
        Engine.maps = list(map(1, "Tver", 10, 20 * MB, 1));
        DownloadCacheActivity first = openOfflineMaps();
        // The list is fetched once here, so the later screen finds it current.
        engineListed(first);
        first.onBackPressed();

        // the list is still current: the screen asks the engine for its state, not for a new list
        Engine.requests.clear();
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_dowinload_item).performClick();
        DownloadCacheActivity screen = (DownloadCacheActivity) AppProcess.follow(menu);
        AppProcess.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The loading dialog has closed without any list request.
        assertFalse(Engine.requests.contains("update list"));
        assertNotNull(row(screen, "Tver"));
    }

    /** The action button of the map's (only) download, in its opened row. */
    static View action(DownloadCacheActivity screen, String name, int id) {
        View row = row(screen, name);
        // Null when the map has no laid-out row.
        return row == null ? null : row.findViewById(id);
    }

    @Test
    public void aDownloadReachesTheEngineOnlyWhenTheMapFits() throws Exception {
        // 100 MB free where the maps are kept
        ShadowStatFs.registerStats(CoreApplication.getRootForShared(), 100000, 25600, 25600);
        // The 100 MB is 25600 available blocks of ShadowStatFs's 4096 bytes, or 104857600 bytes.
        // Tver needs 2 × 20 = 40 MB of it and Moscow 2 × 80 = 160 MB.
        Engine.maps = list(map(1, "Tver", 10, 20 * MB, 1), map(2, "Moscow", 20, 80 * MB, 1));
        DownloadCacheActivity screen = openOfflineMaps();
        engineListed(screen);

        // Moscow needs 80 MB for the archive and 80 MB unpacked
        openRow(screen, "Moscow");
        action(screen, "Moscow", R.id.action).performClick();
        // 160 MB needed less the 100 MB free leaves 60 MB short, formatted with two decimals and
        // the MB unit.
        String refusal = screen.getString(R.string.map_list_insufficient_free_space, "60.00" + screen.getString(R.string.MeasureMB));
        AppProcess.await(() -> refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        press(DialogInterface.BUTTON_POSITIVE);
        // The refusal must stop the request before it reaches the engine, not after.
        assertFalse(Engine.requests.contains("download 2/20"));

        // Tver needs 40 MB
        openRow(screen, "Tver");
        action(screen, "Tver", R.id.action).performClick();
        AppProcess.await(() -> Engine.requests.contains("download 1/10"));
        // Tver's download does not take Moscow's refused one along with it.
        assertFalse(Engine.requests.contains("download 2/20"));
    }

    @Test
    public void aDownloadShowsItsProgressAndIsPausedAndErased() throws Exception {
        ShadowStatFs.registerStats(CoreApplication.getRootForShared(), 100000, 25600, 25600);
        Engine.maps = list(map(1, "Tver", 10, 20 * MB, 1));
        DownloadCacheActivity screen = openOfflineMaps();
        engineListed(screen);
        openRow(screen, "Tver");
        action(screen, "Tver", R.id.action).performClick();
        AppProcess.await(() -> Engine.requests.contains("download 1/10"));

        // the engine reports a quarter done
        Engine.manager.onJobStateUpdated(events(0, 1, 10, 5 * MB, 20 * MB));
        // 5 MB of 20 MB is 25%.
        AppProcess.await(() -> "25%".equals(((TextView) action(screen, "Tver", R.id.size)).getText().toString()));
        // The bar shows the same quarter as 25000.
        assertEquals(25000, ((ProgressBar) action(screen, "Tver", R.id.progress)).getProgress());

        // the running download is paused
        action(screen, "Tver", R.id.action).performClick();
        AppProcess.await(() -> Engine.requests.contains("pause 1/10"));
        // The screen waits for the engine's state report before it offers erase; the request alone
        // does not show the cancel button.
        Engine.manager.onJobStateUpdated(events(1, 1, 10, 5 * MB, 20 * MB));
        AppProcess.await(() -> action(screen, "Tver", R.id.cancel).getVisibility() == View.VISIBLE);

        // and erased after the question
        action(screen, "Tver", R.id.cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppProcess.await(() -> Engine.requests.contains("erase 1/10"));
        // Once the engine reports the erase, the row leaves the list and row() returns null.
        Engine.manager.onJobStateUpdated(events(8, 1, 10, 0, 20 * MB));
        AppProcess.await(() -> row(screen, "Tver") == null);
    }

    /** The engine's tile store behind TileStorageService: keeps the tiles written to it, per store. */
    @Implements(className = "ru.yandex.yandexmapt.cache.TileStorageService$Storage", isInAndroidSdk = false)
    public static class TileStore {
        /**
         * Only init and apply are recorded; reads and writes are checked through the stored tiles.
         */
        static final List<String> calls = new ArrayList<String>();
        /**
         * Per shadow instance, so each store starts empty.
         */
        final java.util.Map<String, byte[]> tiles = new java.util.HashMap<String, byte[]>();

        static String key(TileData tile) {
            // The key is made of x, y, z and layer, so tiles that differ in any of them are kept
            // apart.
            return tile.x + "/" + tile.y + "/" + tile.z + "/" + tile.layer;
        }

        @Implementation
        protected void init(int scaleFactor, String lang) {
            calls.add("init " + scaleFactor + " " + lang);
        }

        @Implementation
        protected void writeTiles(TileData[] written) {
            for (TileData tile : written) {
                // Copies from a duplicate, so the caller's buffer keeps its position while the
                // store keeps its own bytes.
                byte[] bytes = new byte[tile.buffer.remaining()];
                tile.buffer.duplicate().get(bytes);
                tiles.put(key(tile), bytes);
            }
        }

        @Implementation
        protected void readTiles(TileData[] read) {
            for (TileData tile : read) {
                byte[] bytes = tiles.get(key(tile));
                // 1 on a hit and 0 on a miss. Bytes are handed back only when onlyCheck is off.
                tile.result = bytes == null ? 0 : 1;
                if (bytes != null && !tile.onlyCheck)
                    tile.buffer = ByteBuffer.wrap(bytes);
            }
        }

        @Implementation
        protected void apply(String countries) {
            calls.add("apply " + countries);
        }

        @Implementation
        protected void erase() {
            tiles.clear();
        }

        @Implementation
        protected long size() {
            // The stored bytes summed: 3 after the one three-byte write, 0 after erase.
            long size = 0;
            for (byte[] bytes : tiles.values())
                size += bytes.length;
            return size;
        }
    }

    @Test
    @Config(shadows = {TileStore.class})
    public void theEnginesTileClientReachesTheTileStorageService() throws Exception {
        // Static, so it is cleared here.
        TileStore.calls.clear();
        // the service that answers the client's intent, as Android resolves and binds it
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolved as Android would resolve the client's intent, so the test fails if the
        // interface name stops reaching this service.
        android.content.Intent bound = unnamed.ServiceIntentResolver.resolveServiceIntent(ITileStorageService.class.getName(), app);
        assertEquals(TileStorageService.class.getName(), bound.getComponent().getClassName());
        ServiceController<TileStorageService> storage = org.robolectric.Robolectric.buildService(TileStorageService.class, bound).create();
        // The binder is registered before the client starts, so the client's bind is answered by
        // the service built here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bound, bound.getComponent(), storage.get().onBind(bound));

        // the engine's client, on the engine's thread, stores a tile, reads it back, and empties the store
        TileStorageClient client = new TileStorageClient(2, "ru");
        assertTrue(client.startService());
        TileData read = new TileData(5, 6, 7, 1, false, 0, null);
        // Differs from the written tile only in its third argument, so its key misses.
        TileData missing = new TileData(5, 6, 8, 1, true, 0, null);
        // A lambda cannot assign locals, so the thread hands its results back through this array.
        long[] sizes = new long[2];
        Thread engine = new Thread(() -> {
            client.writeTiles(new TileData[] {new TileData(5, 6, 7, 1, false, 0, ByteBuffer.wrap(new byte[] {1, 2, 3}))});
            client.readTiles(new TileData[] {read, missing});
            sizes[0] = client.size();
            client.apply("225,149");
            client.erase();
            sizes[1] = client.size();
        });
        engine.start();
        // Waits for the thread to finish before checking the results.
        AppProcess.await(() -> !engine.isAlive());

        assertEquals(List.of("init 2 ru", "apply 225,149"), TileStore.calls);
        assertEquals(1, read.result);
        // The stored bytes come back as the three bytes written.
        assertEquals(ByteBuffer.wrap(new byte[] {1, 2, 3}), read.buffer);
        assertEquals(0, missing.result);
        assertEquals(3, sizes[0]);
        assertEquals(0, sizes[1]);
        storage.destroy();
    }
}
