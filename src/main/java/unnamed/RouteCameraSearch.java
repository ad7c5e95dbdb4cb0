/*
 * Runs a background loop that warns a moving driver about points ahead. Each pass of run reads the
 * location and gathers overlay items from user-point category 2 and from the open "strelka" widget
 * layer into pendingItems. Unless an alert fired within the last 1.5 s, alertNearby then picks the
 * nearest item inside a 90° cone around the heading and passes it to the listener with a sound.
 * While that category is shown, scanWifi runs at most every 6 s: it follows Wi-Fi networks with
 * two SSID prefixes and adds a user point where a network's signal peaked. alertedItems is shared
 * by both paths and keeps an entry from alerting again for five minutes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.userspoints.AddingUserPointModel;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

public class RouteCameraSearch implements MediaPlayer.OnCompletionListener, Runnable {

    private static final boolean LOGGING_ENABLED = true;
    /**
     * Slack used in three places: it is added to the alert distance when items are admitted, it is
     * the window after the nearest camera in which other cameras compete for the alert, and it is
     * the span of items marked together once an alert is sent.
     */
    private static final int DEFAULT_RADIUS = 100;
    /**
     * Alert distance at 20 km/h. Each km/h above that adds DISTANCE_STEP, so 60 km/h gives 300 +
     * 40 * 10 = 700.
     */
    private static final int BASE_DISTANCE = 300;
    /**
     * Used in place of the formula from 90 km/h upward. The formula gives 300 + 70 * 10 = 1000 at
     * exactly 90, so the cap only changes the result above 90.
     */
    private static final int MAX_DISTANCE = 1000;
    private static final int MIN_ZOOM = 20;
    private static final int MAX_ZOOM = 90;
    /**
     * scanWifi also uses this value as the signal drop, in scan level units, that counts as having
     * passed a network's peak.
     */
    private static final int DISTANCE_STEP = 10;
    private static final String TAG = "RouteCameraSearch";
    private static final int ROUTE_TIMEOUT = 8000;
    /**
     * A time in milliseconds. While the newest alert is younger than this, updateAlertWindow
     * returns true and run skips alertNearby.
     */
    private static final int CLEAR_DISTANCE = 1500;
    /**
     * Minimum gap in milliseconds between two scanWifi calls.
     */
    private static final int REFRESH_INTERVAL = 6000;
    /**
     * Pause between passes, also used after a pass that threw.
     */
    private static final int WAIT_INTERVAL = 2000;
    /**
     * Half-width of the square box that collectItems searches around the fix.
     */
    private static final double SEARCH_RADIUS_DEG = 0.04;
    /**
     * Age after which updateAlertWindow drops an entry from alertedItems, which lets the same
     * camera or network alert again.
     */
    private static final long EXPIRE_MS = 5 * 60 * 1000L;

    private MediaPlayer player;
    private MapController mapController;
    private UserPointOverlay userPoints;
    private WidgetLayer arrowItem;
    private WidgetOverlay arrowOverlay;
    /**
     * Together with cameraSpread, this bounds the forward cone. A bearing relative to the heading
     * counts as ahead when it is at most cameraAngle or at least 360 - cameraSpread, which is
     * within 45° on either side.
     */
    final int cameraAngle = 45;
    final int cameraSpread = 45;
    /**
     * Cleared when the alert sound starts and set again in onCompletion, so sendUserPoint sends
     * nothing while a sound is still playing.
     */
    boolean soundReady = true;
    private boolean enabled = false;
    private UserPointListener listener;
    private Thread worker;
    /**
     * Scratch lists for one pass. collectItems fills pendingItems, and alertNearby turns the
     * in-range items into pendingCameras and clears both lists at its end.
     */
    private List<OverlayItem> pendingItems;
    private List<RouteItem> pendingCameras;
    /**
     * Holds the last fix that was not reversing. It is kept when currentLocation returns null, and
     * it is the origin for distance and bearing and the place stored for Wi-Fi peaks.
     */
    GeoPoint lastLocation;
    /**
     * Holds RouteItem and WifiEntry objects together with their alert time. contains() relies on
     * each class's equals to suppress repeat alerts.
     */
    private List<TimedEntry> alertedItems;
    private boolean running;
    private boolean hasAlerts = false;
    /**
     * Time in milliseconds of the last scanWifi call, used against REFRESH_INTERVAL.
     */
    private long lastRefresh = 0;
    private WifiManager wifiManager;
    /**
     * Tracked networks, one per SSID/BSSID pair through WifiEntry.equals. Each holds the strongest
     * signal seen and the place where it was seen.
     */
    private List<WifiEntry> wifiNetworks; 
    private List<ScanResult> scanResults;
    private final int maxPoints = 2;
    
    /**
     * Only builds state. The worker thread starts later, when setEnabled(true) is followed by
     * resumeSearch.
     */
    public RouteCameraSearch(MapController mapController, UserPointOverlay userPoints, UserPointListener listener) {
        this.mapController = mapController;
        this.listener = listener;
        this.userPoints = userPoints;
        wifiManager = (WifiManager) mapController.getContext().getSystemService(Context.WIFI_SERVICE);
        wifiNetworks = new ArrayList<WifiEntry>();
        // MediaPlayer.create returns null when the sound can't be prepared. The null checks here
        // and in sendUserPoint then let alerts continue without sound.
        player = MediaPlayer.create(mapController.getContext(), R.raw.camera_alert);
        if (player != null) {
            player.setVolume(Float.MAX_VALUE, Float.MAX_VALUE);
            player.setOnCompletionListener(this);
        }
        alertedItems = new ArrayList<TimedEntry>();
        pendingItems = new ArrayList<OverlayItem>();
        pendingCameras = new ArrayList<RouteItem>();
    }
    
    /**
     * Creates a thread only when none is referenced. Because running is set first, a call made
     * while a worker is alive simply keeps that worker going.
     */
    private void startWorker() {
        running = true;
        if (worker == null) {
            worker = new Thread(this);
            worker.setName("ymm-camera-search");
            worker.start();
        }
    }

    /**
     * The caller must hold this object's monitor, as stopSearch does, because notifyAll needs it.
     * The call wakes the worker out of wait so it sees running as false and leaves run.
     */
    private void stopWorker() {
        running = false;
        notifyAll();
        worker = null;
    }
    
    /**
     * Does nothing unless setEnabled(true) was called earlier.
     */
    public void resumeSearch() {
        if (enabled) {
            startWorker();
        }
    }

    /**
     * Sends the listener the same onAlert signal that updateAlertWindow sends when alerts lapse,
     * then stops the loop.
     */
    public synchronized void stopSearch() {
        notifyListener();
        stopWorker();
    }

    public synchronized void setEnabled(boolean val) {
        enabled = val;
    }
    
    /**
     * Returns null while the fix reports reversing and leaves lastLocation at its previous value.
     * collectItems and alertNearby then do nothing, and scanWifi neither records places nor adds
     * user points.
     */
    private LocationFix currentLocation() {
        LocationFix currentLocation = mapController.getLocationManager().getLocation();
        if (!currentLocation.isReversing()) {
            lastLocation = new GeoPoint(currentLocation.offsetX, currentLocation.offsetY);
        } else {
            currentLocation = null;
        }
        return currentLocation;
    }
    
    /**
     * Holds the monitor for the whole loop. wait() releases it between passes, and that is when
     * stopSearch and setEnabled can take it.
     */
    @Override
    public synchronized void run() {
        while (running) {
            LocationFix currentLocation = currentLocation();
            try {
                // Category 2 is the same category scanWifi adds its points to. Its items and the
                // Wi-Fi scan are used only while both the category and the whole overlay are
                // visible.
                UserPointsCategoryOverlay category = userPoints.getCategory(2);
                if (category != null && category.isVisible() && userPoints.isVisible()) {
                    collectItems(currentLocation, category.getOverlayItems());
                    final long currentTime = System.currentTimeMillis();
                    if (currentTime - lastRefresh > REFRESH_INTERVAL) {
                        lastRefresh = currentTime;
                        scanWifi(currentLocation);
                    }
                }
                WidgetLayer arrow = findArrow();
                if (arrow != null) {
                    collectItems(currentLocation, arrow.getOverlayItems());
                }
                // A true result means an alert fired within CLEAR_DISTANCE ms, so this pass does
                // not choose a new alert.
                if (!updateAlertWindow()) {
                    alertNearby(currentLocation);
                }
                wait(WAIT_INTERVAL);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "exception: ", e);
                try {
                    wait(WAIT_INTERVAL);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Turns a vector whose y axis points up into a bearing measured clockwise from +y. acos gives
     * the unsigned angle from +x, and the sign of y picks the side. Example: (1, 1) gives 90° -
     * 45° = 45°, and (-1, -1) gives 90° + 135° = 225°.
     */
    private double angleDegrees(double x, double y) {
        final double d = Math.hypot(x, y);
        final double a = Math.acos(x / d);
        double radians = Math.PI / 2 - Math.signum(Math.asin(y / d)) * a;
        // normalize into [0, 2 * PI)
        while (radians < 0) {
            radians += 2 * Math.PI;
        }
        return Math.toDegrees(radians);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        soundReady = true;
    }

    /**
     * Makes one pass over alertedItems: it records the newest timestamp, including entries that
     * are being removed, and drops entries at least EXPIRE_MS old. It returns true only when the
     * newest entry is under CLEAR_DISTANCE ms old. With an empty list, latest stays 0, so onAlert
     * fires on every call and the result is false.
     */
    public boolean updateAlertWindow() {
        boolean result = false;
        long latest = 0;
        long currTime = System.currentTimeMillis();
        for (int i = 0; i < alertedItems.size(); i++) {
            TimedEntry item = alertedItems.get(i);
            if (latest < item.getTimestamp()) {
                latest = item.getTimestamp();
            }
            if (currTime - item.getTimestamp() >= EXPIRE_MS) {
                // Stepping i back keeps the next entry from being skipped after the removal shifts
                // it down.
                alertedItems.remove(item);
                i--;
            }
        }
        // hide alert if nothing was alerted for 8 seconds
        if (currTime - latest > ROUTE_TIMEOUT) {
            notifyListener();
        }
        
        if (currTime - latest < CLEAR_DISTANCE) {
            result = true;
        }
        return result;
    }
    
    public void notifyListener() {
        if (listener != null) {
            listener.onAlert();
        }
    }
    
    /**
     * Builds the hint shown with a Wi-Fi alert: the current time on a 24-hour clock followed by a
     * localized label.
     */
    private String formatTime(long timestamp) {
        return String.format("%s %s",
                DateFormat.format("kk:mm", timestamp),
                mapController.getContext().getString(R.string.cluster_radar));
    }
    
    /**
     * Sends only when no alert sound is playing and a listener is set. The sound plays only when
     * the listener reports that it added the point. The return value tells callers whether to mark
     * their entries as alerted.
     */
    public boolean sendUserPoint(String title, String hint, UserPointOverlayItem item) {
        boolean performed = false;
        if (soundReady && listener != null) {
            performed = listener.addUserPoint(title, hint, item); 
            if (performed && player != null) {
                soundReady = false;
                player.start();
            }
        } 
        return performed;
    }

    public void setListener(UserPointListener listener) {
        this.listener = listener;
    }
    
    /**
     * Follows each matching network's signal across scans. A rising signal moves the stored point
     * to the current place. Once the signal has fallen more than DISTANCE_STEP below that peak, a
     * category-2 user point is built from the peak point and the current lastLocation, and the
     * network is marked reported. Example: a peak of -50 and a current level of -62 give a drop of
     * 12, which is more than 10, so the network is reported once.
     */
    private void scanWifi(final LocationFix currentLocation) {
        boolean updated = false;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // startScan only asks for a new scan, and getScanResults returns the results of the
            // latest scan that has finished.
            wifiManager.startScan();
            scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                updated = false;
                for (final ScanResult scanResult : scanResults) {
                    try {
                        if (scanResult.SSID.toUpperCase().startsWith("ARNET") ||
                                scanResult.SSID.toUpperCase().startsWith("KRIS")) {
                            updated = true;
                            WifiEntry deviceEntry = new WifiEntry(scanResult.SSID, scanResult.BSSID, scanResult.level);
                            // indexOf uses WifiEntry.equals, so entries match on SSID and BSSID
                            // whatever their signal.
                            int index = wifiNetworks.indexOf(deviceEntry);
                            if (index != -1) {
                                WifiEntry existingDevice = wifiNetworks.get(index);
                                // lastSeen is refreshed on every sighting, whether the network was
                                // reported or not, and the cleanup below depends on it.
                                existingDevice.setLastSeen(System.currentTimeMillis());
                                if (!existingDevice.isReported() && existingDevice.getSignal() < deviceEntry.getSignal()) {
                                    if (currentLocation != null) {
                                        existingDevice.setSignal(deviceEntry.getSignal());
                                        existingDevice.setPoint(lastLocation);
                                    }
                                } else if (!existingDevice.isReported() &&
                                        (existingDevice.getSignal() - deviceEntry.getSignal()) > DISTANCE_STEP) {
                                    if (userPoints != null && currentLocation != null) {
                                        AddingUserPointModel addModel = new AddingUserPointModel(
                                                2,
                                                existingDevice.getBssid() + " " + existingDevice.getSsid(),
                                                existingDevice.getPoint(),
                                                lastLocation);
                                        addModel.setEditable(true);
                                        userPoints.addUserPoint(addModel);
                                        existingDevice.setReported(true);
                                    }
                                }
                            } else {
                                // only track the network while the current location is known
                                if (currentLocation != null) {
                                    deviceEntry.setPoint(lastLocation);
                                    deviceEntry.setLastSeen(System.currentTimeMillis());
                                    wifiNetworks.add(deviceEntry);
                                }
                            }

                            // A matching network also triggers an immediate alert, at most once
                            // per EXPIRE_MS, because alertedItems keeps the entry. If the send
                            // fails, the entry is left out, so the next scan tries again.
                            if (!alertedItems.contains(deviceEntry)) {
                                if (sendUserPoint("~500", formatTime(System.currentTimeMillis()), null)) {
                                    deviceEntry.setTimestamp(System.currentTimeMillis());
                                    alertedItems.add(deviceEntry);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Cleanup runs only on scans with no matching network, which includes the cases where
        // Wi-Fi is off or the results are empty.
        if (!updated) {
            // remove not seen
            for (int i = wifiNetworks.size() - 1; i >= 0; i--) {
                WifiEntry device = wifiNetworks.get(i);
                // remove reported but more than 6 minutes not seen
                if (device.isReported() &&
                        System.currentTimeMillis() - device.getLastSeen() > 360000L) {
                    wifiNetworks.remove(i);
                } else if (!device.isReported() &&
                        System.currentTimeMillis() - device.getLastSeen() > 15000L) {
                    // report not reported but not seen more than 15 seconds
                    if (userPoints != null && currentLocation != null) {
                        AddingUserPointModel addModel = new AddingUserPointModel(
                                2,
                                device.getBssid() + " " + device.getSsid(),
                                device.getPoint(),
                                lastLocation);
                        addModel.setEditable(true);
                        userPoints.addUserPoint(addModel);
                        device.setReported(true);
                    }
                }
            }
        }
    }

    /**
     * Needs a fix and a speed over 20 km/h. The box is built from offsetX ± 0.04 and offsetY ±
     * 0.04, and each item's latitude is tested against the first range and its longitude against
     * the second. Items are appended rather than replaced, so two sources in one pass add up.
     */
    private void collectItems(final LocationFix currentLocation, List<OverlayItem> source) {
        if (currentLocation != null && currentLocation.speedKmh > 20 && source != null && !source.isEmpty()) {
            RectF area = new RectF(
                    (float) (currentLocation.offsetX - SEARCH_RADIUS_DEG),
                    (float) (currentLocation.offsetY - SEARCH_RADIUS_DEG),
                    (float) (currentLocation.offsetX + SEARCH_RADIUS_DEG),
                    (float) (currentLocation.offsetY + SEARCH_RADIUS_DEG));
            for (OverlayItem item : source) {
                if (area.contains((float) item.getGeoPoint().getLat(), (float) item.getGeoPoint().getLon())) {
                        pendingItems.add(item);
                }
            }
        }
    }

    /**
     * Works in three steps: it admits pending items that lie ahead and within reach into
     * pendingCameras, chooses one of them to alert, then marks that one and its near neighbours as
     * alerted. Both scratch lists are cleared at the end in every case.
     */
    private void alertNearby(final LocationFix currentLocation) {
        if (currentLocation != null && currentLocation.speedKmh > 20 && pendingItems != null && !pendingItems.isEmpty()) {
            Point center = CoordConversion.toXY(lastLocation, null);
            // At 45 km/h this gives 300 + 25 * 10 = 550. Items closer than 650 are admitted, but
            // only one closer than 550 can be alerted.
            int alertDistance = BASE_DISTANCE + (((int) currentLocation.speedKmh - 20) * DISTANCE_STEP);
            if (currentLocation.speedKmh >= 90) {
                alertDistance = MAX_DISTANCE;
            }

            for (int i = pendingItems.size() - 1; i >= 0; i--) {
                OverlayItem item = pendingItems.get(i);
                // The y difference is negated before it goes to angleDegrees. The result is the
                // bearing to the item minus the heading, folded into [0, 360). Example: a heading
                // of 350 and a bearing of 20 give -330, and adding 360 gives 30, which is inside
                // the cone.
                double angle = angleDegrees(item.getPoint().x - center.x,
                        -(item.getPoint().y - center.y)) - currentLocation.heading;
                if (angle < 0) {
                    angle += 360;
                } else if (angle >= 360) {
                    angle -= 360;
                }
   
                if (angle <= cameraAngle || angle >= 360 - cameraSpread) {
                    int distance = (int) CoordConversion.getDistance(
                            lastLocation.getLat(), lastLocation.getLon(),
                            item.getGeoPoint().getLat(), item.getGeoPoint().getLon());
                    // DEFAULT_RADIUS of slack lets items just past the alert distance join the
                    // list and compete, even though the final alert needs an order below
                    // alertDistance.
                    if (alertDistance + DEFAULT_RADIUS > distance) {
                        RouteItem routeItem = new RouteItem(item);
                        if (!alertedItems.contains(routeItem)) {
                            // The order holds the distance from the car, and the radius checks
                            // below compare these values.
                            routeItem.setOrder(distance);
                            // When the item has a route item with segment values, it is visible
                            // only if one of those values lies inside the same forward cone around
                            // the heading. Items without them keep their default visibility.
                            if (routeItem.getRouteItem() != null &&
                                    routeItem.getSegmentIndexes() != null &&
                                    routeItem.getSegmentIndexes().size() > 0) {
                                routeItem.setVisible(false);
                                for (Integer segmentAngle : routeItem.getSegmentIndexes()) {
                                    double visibleAngle = segmentAngle - currentLocation.heading;
                                    if (visibleAngle < 0) {
                                        visibleAngle += 360;
                                    } else if (visibleAngle >= 360) {
                                        visibleAngle -= 360;
                                    }
                                    if (visibleAngle <= cameraAngle ||
                                            visibleAngle >= 360 - cameraSpread) {
                                        routeItem.setVisible(true);
                                        break;
                                    }
                                }
                            }
                            pendingCameras.add(routeItem);
                        }
                    }
                }
            }

            RouteItem nearest = null;
            if (pendingCameras != null && pendingCameras.size() > 0) {
                // The sort uses RouteItem's own ordering. The loop takes the first element as the
                // reference and stops at the first element more than DEFAULT_RADIUS beyond it.
                Collections.sort(pendingCameras);
                int cameraLimit = 0;
                for (RouteItem item : pendingCameras) {
                    if (nearest == null) {
                        nearest = item; // the nearest item will be alerted
                        cameraLimit = nearest.getOrder();
                    }
                    if (cameraLimit + DEFAULT_RADIUS < item.getOrder()) {
                        break;
                    }
                    // Within that window a later item can replace the choice: an item with a route
                    // item beats one without, and then, among items with route items, a visible
                    // one beats an invisible one.
                    if (item.getRouteItem() != null && nearest.getRouteItem() == null) {
                        nearest = item; // prefer an item that has a route item
                    }

                    if (nearest.getRouteItem() != null && !nearest.isVisible() &&
                            item.getRouteItem() != null && item.isVisible()) {
                        nearest = item; // replace not visible with visible
                    }
                }
            }
            if (nearest != null && nearest.getOrder() < alertDistance) {
                boolean sent = false;
                boolean shouldVoice = true;
                // When a camera type is present, it sets the title from one of four string
                // resources, with the sort key in front when that key is positive, and it decides
                // whether the alert is voiced.
                if (nearest.getRouteItem() != null && nearest.getRouteItem().getDetails() != null &&
                            nearest.getRouteItem().getDetails().getAttributes() != null && 
                            nearest.getRouteItem().getDetails().getAttributes().getCameraType() != null) {
                    int cameraType = nearest.getRouteItem().getDetails().getAttributes().getCameraType();
                    Resources res = mapController.getContext().getResources();
                    String suffix = null;
                    // Any other type leaves suffix null and the title unchanged.
                    switch (cameraType) {
                    case 192:
                        suffix = res.getString(R.string.radar_camera);
                        break;
                    case 227:
                        suffix = res.getString(R.string.speed_camera);
                        break;
                    case 197:
                        suffix = res.getString(R.string.photo_radar_camera);
                        break;
                    case 199:
                        suffix = res.getString(R.string.turn_on_red_camera);
                        break;
                    }
                    if (suffix != null) {
                        nearest.setTitle(nearest.getSortKey() != null && nearest.getSortKey() > 0 ? 
                                (nearest.getSortKey() + " " + suffix) : suffix);
                    }
                    // With a camera type, the alert is voiced only if the item is visible and its
                    // sort key is below the current speed, and a null sort key silences it.
                    // Example: a sort key of 60 is voiced at 72 km/h but not at 55 km/h.
                    shouldVoice = nearest.getSortKey() != null
                            ? nearest.isVisible() && nearest.getSortKey() < currentLocation.speedKmh
                            : false;
                }
                if (shouldVoice) {
                    if (nearest.getTitle() == null) {
                        nearest.setTitle("");
                    }
                    sent = sendUserPoint(String.valueOf(nearest.getOrder()), nearest.getTitle(),
                            nearest.getUserPointItem());
                } else {
                    // A silent alert still counts as sent, so the camera is marked and is not
                    // checked again for EXPIRE_MS.
                    sent = true;
                }
                if (sent) {
                    // mark all items close to the nearest one as alerted
                    int currOrder = nearest.getOrder();
                    for (int i = pendingCameras.size() - 1; i >= 0; i--) {
                        RouteItem item = pendingCameras.get(i);
                        // Example: with the nearest at 400 and other items at 450 and 520, the
                        // item at 520 is removed because 120 > 100, and the item at 450 is stamped
                        // and alerted along with the nearest.
                        if (item.getOrder() - currOrder > DEFAULT_RADIUS) {
                            pendingCameras.remove(item);
                        } else {
                            item.setTimestamp(System.currentTimeMillis());
                        }
                    }
                    // Only the entries left in pendingCameras, all stamped above, go into
                    // alertedItems.
                    alertedItems.addAll(pendingCameras);
                    hasAlerts = true;
                }
            }
        }
        pendingItems.clear();
        pendingCameras.clear();
    }

    /**
     * Looks up the widget overlay once and caches it. While the "strelka" widget is open, it
     * caches the widget's first layer overlay, and it drops that cache when the widget closes so
     * that a reopened widget is fetched again. Returns null when the widget is closed or has no
     * layers.
     */
    private WidgetLayer findArrow() {
        if (arrowOverlay == null) {
            arrowOverlay = (WidgetOverlay) mapController.getOverlayManager()
                    .getOverlay(WidgetOverlay.overlayId3);
        }
        if (arrowOverlay != null && arrowOverlay.isWidgetOpen("strelka")) {
            if (arrowItem == null) {
                final WidgetController arrowWidget = arrowOverlay.getWidget("strelka");
                if (arrowWidget != null && arrowWidget.getLayerOverlays() != null &&
                        arrowWidget.getLayerOverlays().size() > 0) {
                    arrowItem = (WidgetLayer) arrowWidget.getLayerOverlays().iterator().next();
                }
            }
        } else {
            arrowItem = null;
        }
        return arrowItem;
    }

}
