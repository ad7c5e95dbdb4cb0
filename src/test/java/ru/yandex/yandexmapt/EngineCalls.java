/*
 * Replaces the native map engine in Robolectric tests. Each nested shadow takes over native
 * methods of one engine class: it appends a short text to the shared calls list, and keeps the
 * listener or argument the app passed so a test can later answer through it. Camera models a fixed
 * view at zoom 12 centred on one point, and Map converts screen and world points with the same
 * centre and scale, so the two directions invert each other. Searchers and geocoders get handles
 * equal to their 1-based position in a list, and each search stores that handle's listener as the
 * one to answer. All state is static; nothing here resets it, so SearchTest clears calls before
 * each test.
 */
package ru.yandex.yandexmapt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.yandex.yandexmapt.map.cachedownload.AbstractConfig;
import ru.yandex.yandexmapt.search.protocol.SearchResultHandlerWrapper;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import unnamed.GeoCodeResultHandler;
import unnamed.NativeParcel;
import unnamed.ReviewCallbackProxy;
import unnamed.ReviewResult;
import stubs.engine.ShadowMapController;

/**
 * Records what the app hands to the map engine, and keeps the callback objects the engine is given,
 * so a test can answer as the engine would.
 */
public final class EngineCalls {
    /**
     * Short texts such as "zoomIn", "search cafe" or "node 55.750,37.620", in the order the app
     * made the calls; tests compare them with toString or contains.
     */
    static final List<String> calls = new ArrayList<String>();
    /** The callback of the searcher that was asked last; the engine answers there. */
    static SearchResultHandlerWrapper searchResults;
    /**
     * Every searcher the app created, in creation order; a searcher's handle is its index plus
     * one.
     */
    static final List<SearchResultHandlerWrapper> searchers = new ArrayList<SearchResultHandlerWrapper>();

    private EngineCalls() {
    }

    @Implements(className = "ru.yandex.yandexmapkit.MapController", isInAndroidSdk = false)
    public static class Map extends ShadowMapController {
        @Implementation
        protected static void doZoomIn(long handle) {
            calls.add("zoomIn");
        }

        @Implementation
        protected static void doZoomOut(long handle) {
            calls.add("zoomOut");
        }

        @Implementation
        protected static void setNorth(long handle) {
            calls.add("setNorth");
        }

        /**
         * Delegates to Camera, so screen-to-world agrees with the position and bounding rect the
         * engine reports.
         */
        @Implementation
        protected static void get23Point(long handle, float x, float y, int[] point) {
            Camera.worldPoint(x, y, point);
        }

        @Implementation
        protected static void getScreenPoint(long handle, int x, int y, float[] point) {
            // Inverse of Camera.worldPoint: the world offset from the centre is divided by SCALE
            // and added to the view's middle. For example, a point 20480 units right of the centre
            // lands 10 pixels right of the middle.
            Point centre = CoordConversion.toXY(Camera.CENTRE, null);
            point[0] = Camera.view().widthPixels / 2f + (x - centre.x) / (float) Camera.SCALE;
            point[1] = Camera.view().heightPixels / 2f + (y - centre.y) / (float) Camera.SCALE;
        }

        /** The cache size or cache clear listener the app handed the engine last. */
        static Object cacheListener;

        @Implementation
        protected static void doCalcCacheSize(Object listener) {
            calls.add("calcCacheSize");
            // Both cache calls write this one field, so it holds whichever listener came last.
            cacheListener = listener;
        }

        @Implementation
        protected static void doClearCache(Object listener) {
            calls.add("clearCache");
            cacheListener = listener;
        }

        @Implementation
        protected static void findMe(long handle) {
            calls.add("findMe");
        }
    }

    /**
     * Each street view request returns this counter after incrementing it, so ids start at 1 and
     * the field always holds the latest id.
     */
    static long streetRequests;

    /**
     * The engine's camera: zoom 12 (2048 world units a pixel) centred on (55.75, 37.62) in a view
     * of the display's size.
     */
    @Implements(className = "ru.yandex.yandexmapkit.MapModel", isInAndroidSdk = false)
    public static class Camera {
        /**
         * Every conversion here offsets from this point's world coordinates.
         */
        static final GeoPoint CENTRE = new GeoPoint(55.75, 37.62);
        /**
         * Zoom-23 units per screen pixel at zoom 12: 23 minus 12 is 11 levels, and 2 to the 11th
         * is 2048.
         */
        static final int SCALE = 2048;

        static android.util.DisplayMetrics view() {
            // The view takes the application's display metrics, so the results depend on the
            // screen size configured for the test.
            return org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        }

        /** The world point (zoom-23 units) under a screen point. */
        static void worldPoint(float x, float y, int[] out) {
            Point centre = CoordConversion.toXY(CENTRE, null);
            // The pixel offset times SCALE is cast to long and added before narrowing to int. For
            // example, one pixel right of the middle gives centre.x + 2048.
            out[0] = (int) (centre.x + (long) ((x - view().widthPixels / 2f) * SCALE));
            out[1] = (int) (centre.y + (long) ((y - view().heightPixels / 2f) * SCALE));
        }

        @Implementation
        protected static void doGetPosition(long handle, int[] params) {
            Point centre = CoordConversion.toXY(CENTRE, null);
            params[0] = (int) centre.x;
            params[1] = (int) centre.y;
            // The zoom reported here must stay 12 to agree with SCALE.
            params[2] = 12;
        }

        @Implementation
        protected static void doGetBoundingRect(long handle, boolean withPadding, int[] corners) {
            // The screen's top-left goes into corners 0 and 1 and its bottom-right into 2 and 3;
            // withPadding is ignored.
            int[] corner = new int[2];
            worldPoint(0, 0, corner);
            corners[0] = corner[0];
            corners[1] = corner[1];
            worldPoint(view().widthPixels, view().heightPixels, corner);
            corners[2] = corner[0];
            corners[3] = corner[1];
        }
    }

    /** The offline-map engine: no maps, none installed, the jobs a test gives it; keeps the config it is given last. */
    @Implements(className = "ru.yandex.yandexmapt.map.cachedownload.Manager", isInAndroidSdk = false)
    public static class OfflineMaps {
        static AbstractConfig config;
        /** Active jobs in the engine's layout (count, then each job's state, map, data, bytes done and total); null for none. */
        static ByteBuffer jobs;

        static ByteBuffer none() {
            // A four-byte buffer holding a count of zero.
            return ByteBuffer.allocate(4).putInt(0);
        }

        @Implementation
        protected static ByteBuffer getMapList(long handle) {
            return none();
        }

        @Implementation
        protected static ByteBuffer getInstalledMapList(long handle) {
            return none();
        }

        @Implementation
        protected static ByteBuffer getActiveJobs(long handle) {
            // duplicate shares the bytes but has its own position and limit, so the app's read
            // leaves the stored jobs buffer as the test set it, and the same answer can be given
            // again.
            return jobs != null ? jobs.duplicate() : none();
        }

        @Implementation
        protected static void updateConfig(long handle, Object config) {
            // Kept so a test can inspect the config the app sent last.
            OfflineMaps.config = (AbstractConfig) config;
        }
    }

    @Implements(className = "ru.yandex.streetview.StreetViewService", isInAndroidSdk = false)
    public static class StreetView {
        @Implementation
        protected static long requestNodeIdByLocation(double lat, double lon) {
            // Locale.ROOT keeps a decimal point whatever the default locale; with three decimals,
            // 55.75 and 37.62 become "node 55.750,37.620".
            calls.add(String.format(java.util.Locale.ROOT, "node %.3f,%.3f", lat, lon));
            // The app waits on the returned id; a test passes streetRequests back to the service
            // to answer the latest request.
            return ++streetRequests;
        }

        @Implementation
        protected static long requestBallonImageByNodeId(String id) {
            calls.add("image " + id);
            return ++streetRequests;
        }
    }

    static RouteBuildArgs routeArgs;

    @Implements(className = "ru.yandex.yandexmapkit.map.route.RouteController", isInAndroidSdk = false)
    public static class Routes {
        @Implementation
        protected static void doBuildRoute(long handle, ByteBuffer args) {
            // rewind moves the position to 0, so the parcel reads from the start wherever the app
            // left the buffer.
            args.rewind();
            // Kept for tests that check the route arguments.
            routeArgs = new NativeParcel(args).readObject(RouteBuildArgs.CREATOR);
            calls.add("route");
        }

        @Implementation
        protected static void doSetActiveRoute(long handle, int index) {
            calls.add("active " + index);
        }

        @Implementation
        protected static void doResetRoute(long handle) {
            calls.add("reset");
        }

        @Implementation
        protected static void onAutoRerouteSettingChanged(long handle, boolean on) {
            calls.add("reroute " + on);
        }
    }

    static ReviewCallbackProxy reviews;

    @Implements(className = "ru.yandex.yandexmapt.search.protocol.ReviewController", isInAndroidSdk = false)
    public static class Reviews {
        @Implementation
        protected long nativeInit(ReviewCallbackProxy listener) {
            // Every review request answers through this one listener, and the handle is always 1.
            reviews = listener;
            return 1;
        }

        @Implementation
        protected void nativeGetReviews(long handle, String oid, int offset, int limit, ReviewResult callback, String timeZoneOffset, String userId) {
            calls.add("reviews " + oid + " " + offset + " " + limit);
        }

        @Implementation
        protected void nativeSendReview(long handle, ByteBuffer review, ReviewResult callback, String userId) {
            calls.add("send review");
        }
    }

    /** The geocoder that was asked last; the engine answers there. */
    static GeoCodeResultHandler geoCodes;
    static final List<GeoCodeResultHandler> geoCoders = new ArrayList<GeoCodeResultHandler>();

    @Implements(className = "ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder", isInAndroidSdk = false)
    public static class GeoCoder {
        @Implementation
        protected long nativeInit(GeoCodeResultHandler listener) {
            geoCoders.add(listener);
            // The size after adding is the new geocoder's 1-based position, and that position is
            // its handle.
            return geoCoders.size();
        }

        @Implementation
        protected void nativeSearchAddress(long handle, float lat, float lon) {
            calls.add("address");
            // The handle leads back to the geocoder that asked, and geoCodes now points a test at
            // it; the coordinates are not recorded.
            geoCodes = geoCoders.get((int) handle - 1);
        }
    }

    @Implements(className = "ru.yandex.yandexmapt.search.protocol.GeoSearcher", isInAndroidSdk = false)
    public static class Search {
        @Implementation
        protected long nativeInit(SearchResultHandlerWrapper wrapper) {
            searchers.add(wrapper);
            // Same handle scheme as GeoCoder: the 1-based position in searchers.
            return searchers.size();
        }

        @Implementation
        protected void nativeSearchWithQuery(long handle, String query, ByteBuffer options, int mode, int offset, int count) {
            calls.add("search " + query);
            // Makes the asking searcher the one a test answers through searchResults; options,
            // mode, offset and count are not recorded.
            searchResults = searchers.get((int) handle - 1);
        }

        @Implementation
        protected void nativeSearchByOid(long handle, String oid, ByteBuffer options) {
            calls.add("oid " + oid);
            searchResults = searchers.get((int) handle - 1);
        }

        @Implementation
        protected void nativeSearchNearbyOrganizations(long handle, ByteBuffer options) {
            calls.add("nearby");
            searchResults = searchers.get((int) handle - 1);
        }
    }
}
