/*
 * Connects an Android map view to a native map engine reached through a long handle. The
 * constructor creates the native side first, builds the location, overlay, model and route helpers
 * on that handle, then starts the downloader and those helpers. Public calls for zoom, position,
 * coordinate conversion and drawing pass the handle to static native methods. Private Callback2
 * handlers, which nothing in this class calls, receive map events, render-list requests, route
 * results and startup data; events are fanned out to weakly held listeners. Bitmaps are uploaded
 * once and their native ids are cached per filter mode. onDestroy stops the helpers and then
 * zeroes the handle.
 */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.location.LocationManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.map.jams.JamsButton;
import ru.yandex.yandexmapkit.map.route.RouteController;
import ru.yandex.yandexmapkit.map.scale.ScaleView;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.statistics.BumpsCollector;
import ru.yandex.yandexmapkit.statistics.NetworkCollector;
import ru.yandex.yandexmapkit.statistics.TrafficCollector;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

import unnamed.Callback2;
import unnamed.ConfigListener;
import unnamed.ConfigProvider;
import unnamed.CountryCodeProvider;
import unnamed.MapPosition;
import unnamed.NativeParcel;
import unnamed.NightMode;
import unnamed.OverlayRenderSet;
import unnamed.JamsInfo;
import unnamed.ServerConfig;
import unnamed.TileBuffer;

/**
 * Owns the native handle for its whole life. Every instance method that forwards to native code
 * passes nativeHandle, so calls made after onDestroy pass zero.
 */
@Callback2
public class MapController {
    public static final String PREFS_NAME = "COMMON_PREFS";
    public static final String PREF_UUID = "pref.uuid";

    /**
     * Number of native image ids tolerated in usedIds before cleanupBitmapCache scans for ids
     * whose Java keys are gone. With 20, the first scan runs when the 21st id is recorded.
     */
    private static final int CACHE_SIZE = 20;

    private static final String CONFIG = "config";
    private static final String SYSTEM_XML = "system";

    private final Context mContext;
    private final Downloader downloader;
    OverlayManager mOverlayManager;
    /**
     * Java-side copy of the enabled flag, kept in step with native code by setEnabled. isEnabled
     * reads this copy and never queries native code.
     */
    private boolean mEnabled = true;

    private LocationManager mLocationManager;

    //Buttons
    private View screenButtons;
    /**
     * Filled only by initializeScreenButtons and null until then, which is why the show*Button
     * methods check for null.
     */
    View zoomInButton, zoomOutButton, findMeButton;
    JamsButton semaphoreButton;
    private ScaleView scaleView;

    private final Resources mResources;

    /**
     * The provider is held weakly, so if the caller drops it, onStartupReady falls back to a fresh
     * ServerConfig.
     */
    private WeakReference<ConfigProvider> mStartupFactory = new WeakReference<ConfigProvider>(null);
    /**
     * Used as a weak set with null values. A listener that nothing else references can disappear
     * without removeStartupListener being called.
     */
    private WeakHashMap<ConfigListener, Object> mStartupListeners = new WeakHashMap<ConfigListener, Object>();

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Set by nativeInit in the constructor and reset to zero by onDestroy, which uses the zero
     * value to avoid a second native shutdown.
     */
    private long nativeHandle;
    private long viewProxy;

    /**
     * Order matters. nativeInit must run before LocationManager, MapModel and RouteController are
     * built, because each receives the handle. The Downloader takes the API key from the parent
     * MapView. Map layers are read here and read again when startup config arrives.
     */
    public MapController(MapViewInterface mapView, MapView mParentViewGroup, long viewProxy) {
        this.viewProxy = viewProxy;
        // Passes this controller together with the view proxy, so native code holds a reference it
        // can call back through.
        this.nativeHandle = nativeInit(this, this.viewProxy);
        this.mParentViewGroup = mParentViewGroup;

        this.mMapViewInterface = mapView;
        // The interface object must also be a View, otherwise this cast throws ClassCastException.
        this.mMapView = (View) this.mMapViewInterface;

        mContext = mMapView.getContext();
        mResources = mContext.getResources();
        mBitmapDrawableManager = new BitmapDrawableManager(mContext);
        downloader = new Downloader(mContext, this.mParentViewGroup.getApiKey());

        this.mLocationManager = new LocationManager(nativeHandle);
        this.mOverlayManager = new OverlayManager(this);
        this.mMapModel = new MapModel(nativeHandle);
        this.mRouteController = new RouteController(nativeHandle);
        this.mapLayers = getCurrentMapLayers();

        MapKitSettings mapKitSettings = new MapKitSettings();
        // The country code derived from the context is stored as the language setting before any
        // service starts.
        mapKitSettings.lang = CountryCodeProvider.getCountryCode(mContext);
        mapKitSettings.store();

        // Starts the downloader before overlays, location and routing are resumed.
        startAll();

        mOverlayManager.resume();
        mLocationManager.start();
        mRouteController.startRouting();
        checkZoomButtonsVisibility();
    }

    /**
     * A single listener is shared by all four buttons; it tells them apart by comparing the
     * clicked view with the stored fields. The semaphore reads the current native jam state and
     * sets its inverse.
     */
    private View.OnClickListener screenButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(v.equals(zoomInButton)){
        		zoomIn();
        	} else if(v.equals(zoomOutButton)){
        		zoomOut();
        	} else if(v.equals(findMeButton)){
        		findMe();
        	} else if(v.equals(semaphoreButton)){
				setJamsVisible(!isJamsVisible());
        	}
        }
    };

    /**
     * Reused output buffer for the two floats that native getScreenPoint writes. Both overloads
     * copy the values into a ScreenPoint, so callers never hold this array.
     */
    float[] arr2x = new float[2];

    public void setStartupFactory(ConfigProvider factory) {
        mStartupFactory = new WeakReference<ConfigProvider>(factory);
    }

    public void addStartupListener(ConfigListener listener) {
        mStartupListeners.put(listener, null);
    }

    public void removeStartupListener(ConfigListener listener) {
        mStartupListeners.remove(listener);
    }

    /**
     * Synchronized and guarded by the null check, so the layout is inflated once and later calls
     * return the same view. inflate with a root attaches the layout and returns that root, so
     * screenButtons is the parent view group and findViewById searches all of its children.
     */
    public synchronized View initializeScreenButtons() {
        if (screenButtons == null) {
			mContext.getResources();

			screenButtons = LayoutInflater.from(mContext).inflate(R.layout.screen_buttons_layout, mParentViewGroup);

			zoomInButton = screenButtons.findViewById(R.id.zoom_in);
	    	if(zoomInButton!=null){
	    		zoomInButton.setOnClickListener(screenButtonListener);
	    	}

	    	zoomOutButton = screenButtons.findViewById(R.id.zoom_out);
	    	if(zoomOutButton!=null){
	    		zoomOutButton.setOnClickListener(screenButtonListener);
	    	}

	    	findMeButton = screenButtons.findViewById(R.id.find_me);
	    	if(findMeButton!=null){
	    		findMeButton.setOnClickListener(screenButtonListener);
	    	}
            semaphoreButton = (JamsButton)screenButtons.findViewById(R.id.semaphore);
	    	if(semaphoreButton!=null){
	            semaphoreButton.setOnClickListener(screenButtonListener);
	    	}

			// Only when jams are off does the semaphore get a starting state here, built from
			// JamsInfo(0, 1). Otherwise it waits for onInformerChanged.
			if (!isJamsVisible()) {
				semaphoreButton.setSemaphore(new JamsInfo(0, 1), isJamsVisible());
			}

			scaleView = (ScaleView)screenButtons.findViewById(R.id.scale);
            // Links the scale view to this controller so it can read map state from it.
            scaleView.attachToMap(this);
        }

        return screenButtons;
    }

    /**
     * Configures device info for network statistics before the downloader starts.
     */
    void startAll() {
    	NetworkCollector.configureDeviceInfo();
        downloader.start();
    }

    void stopAll() {
    }

    @Callback2
    public BitmapDrawableManager getBitmapDrawableManager() {
        return mBitmapDrawableManager;
    }

    @Callback2
    public Context getContext() {
        return mContext;
    }

    @Callback2
    public Downloader getDownloader() {
        return downloader;
    }

    /**
     * The JamsInfo constructor receives business first and score second, which is the reverse of
     * this method's parameter order.
     */
    @Callback2
    private void onInformerChanged(boolean isHidden, int score, int business) {
        semaphoreButton.setSemaphore(new JamsInfo(business, score), isHidden);
    }

    @Callback2
    public void notifyRepaint() {
        mMapViewInterface.notifyRepaint();
    }

    /**
     * Updates the Java copy first and then pushes the same value to native code.
     */
    @Callback2
    public void setEnabled(boolean isEnabled) {
        mEnabled = isEnabled;
        doSetEnabled(nativeHandle, mEnabled);
    }

    @Callback2
    public boolean isEnabled() {
        return mEnabled;
    }

    @Callback2
    public void zoomIn() {
        doZoomIn(nativeHandle);
    }

    /**
     * The point's float coordinates are truncated to int before native code zooms about that
     * screen position. For example, x 10.9 becomes 10.
     */
    @Callback2
    public void zoomIn(Point p) {
        doZoomIn(nativeHandle, (int) p.x, (int) p.y);
    }

    @Callback2
    public void zoomOut() {
        doZoomOut(nativeHandle);
    }

    @Callback2
    public void zoomOut(Point p) {
        doZoomOut(nativeHandle, (int) p.x, (int) p.y);
    }

    public void showFindMeButton(boolean visible){
        if(findMeButton!=null) {
            findMeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showJamsButton(boolean visible){
        if(semaphoreButton!=null){
            semaphoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showZoomButtons(boolean visible){
        if(zoomInButton!=null){
            zoomInButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if(zoomOutButton!=null){
            zoomOutButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Treats zoom 18 and zoom 0 as the ends of the range. At 18 zoom-in is disabled; at 0 zoom-out
     * is disabled; at any other level both are enabled. Does nothing until initializeScreenButtons
     * has run.
     */
    void checkZoomButtonsVisibility() {
        if(screenButtons!=null){
            MapPosition mapPosition = mMapModel.getPosition();
            // At 18, zoom-out is re-enabled only when zoom-in was still enabled, that is, on the
            // first check after reaching the top.
            if(mapPosition.zoom == 18) {
                if(zoomInButton.isEnabled()){
                    zoomInButton.setEnabled(false);
                    if(!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
            else if(mapPosition.zoom == 0) {
                if(zoomOutButton.isEnabled()) {
                    zoomOutButton.setEnabled(false);
                    if(!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                }
            }
            else {
                if(!zoomOutButton.isEnabled()) {
                    zoomOutButton.setEnabled(true);
                }
                if(!zoomInButton.isEnabled()) {
                    zoomInButton.setEnabled(true);
                }
            }
        }
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return mOverlayManager.onTrackballEvent(event);
    }

    @Callback2
    public OverlayManager getOverlayManager() {
        return mOverlayManager;
    }

    @Callback2
    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public RouteController getRouteController() {
        return mRouteController;
    }

    public MapModel getMapModel() {
        return mMapModel;
    }

    public View getMapView() {
        return mMapView;
    }

    /**
     * Any currently visible item gets onBalloonHide before being replaced, so showing the same
     * item again fires hide and then show. A null item still makes the balloon visible but
     * notifies no listener.
     */
    @Callback2
    public void showBalloon(BalloonItem balloonItem) {
        if (mOverlayManager.getBalloon().isVisible()) {
            BalloonItem olditem = mOverlayManager.getBalloon().getBalloonItem();
            if (olditem != null && olditem.getOnBalloonListener() != null) {
                olditem.getOnBalloonListener().onBalloonHide(olditem);
            }
        }


        mOverlayManager.getBalloon().setVisible(true);
        mOverlayManager.getBalloon().setBalloonItem(balloonItem);

        if (balloonItem != null && balloonItem.getOnBalloonListener() != null) {
            balloonItem.getOnBalloonListener().onBalloonShow(balloonItem);
        }

        notifyRepaint();
    }

    /**
     * Acts only when the balloon is visible. The item stays set on the balloon after hiding; only
     * its listener is told.
     */
    @Callback2
    public void hideBalloon() {
        if (mOverlayManager.getBalloon().isVisible()) {
            mOverlayManager.getBalloon().setVisible(false);

            BalloonItem olditem = mOverlayManager.getBalloon().getBalloonItem();
            if (olditem != null && olditem.getOnBalloonListener() != null) {
                olditem.getOnBalloonListener().onBalloonHide(olditem);
            }

            notifyRepaint();
        }
    }


    /**
     * The layer choice is persisted only through MapKitSettings.rasterMode, which getMapType reads
     * back from a newly created MapKitSettings.
     */
    void setMapType(int type) {
    	MapKitSettings mapKitSettings = new MapKitSettings();
    	mapKitSettings.rasterMode = type;
        mapKitSettings.store();
    }

    private int getMapType() {
    	MapKitSettings mapKitSettings = new MapKitSettings();
        int result = mapKitSettings.rasterMode;
        return result;
    }

    /**
     * Returns a new list each call that leaves out layers flagged isService.
     */
    @Callback2
    public List<MapLayer> getMapLayerList() {
    	List<MapLayer> result = new ArrayList<MapLayer>();
    	
    	for(MapLayer mMapLayer : mapLayers){
    		if(!mMapLayer.isService)  result.add(mMapLayer);
    	}
        return result;
    }

    public List<MapLayer> mapLayers;

    /**
     * If the stored type matches no layer, falls back to the first layer and stores its id. For
     * example, stored 7 with layer ids 1 and 2 stores 1 and returns layer 1. An empty list throws
     * IllegalStateException.
     */
    @Callback2
    public MapLayer getCurrentMapLayer() {
    	int mapType = getMapType();
        for(MapLayer mMapLayer: mapLayers){
        	if(mMapLayer.layerId == mapType){
        		return mMapLayer;
        	}
        }

        if (mapLayers.size() > 0) {
        	setMapType(mapLayers.get(0).layerId);
        	return mapLayers.get(0);
        } else {
        	throw new IllegalStateException("No layer with id " + mapType);
        }
    }

    @Callback2
    public void setCurrentMapLayer(MapLayer mLayer){
        setMapType(mLayer.layerId);
    }

    /**
     * Returns the first layer in list order whose requestName starts with the argument, so "ab"
     * matches "abc". A null or empty name returns null without taking the lock.
     */
    public MapLayer getMapLayerByLayerRequestName(String requestName){
    	if(requestName==null || requestName.length()<=0)
    		return null;

    	synchronized(mapLayers) {
    		if (mapLayers == null ||  mapLayers.size() <= 0) {
    			return null;
    		}
    		
            for(MapLayer mMapLayer: mapLayers){
            	if(mMapLayer.requestName.startsWith(requestName)){
            		return mMapLayer;
            	}
            }
		}

        return null;
    }
    
    /**
     * Exact id match; the first layer in list order wins if ids repeat.
     */
    public MapLayer getMapLayerByLayerId(int layerId){
     	synchronized(mapLayers) {
		    if (mapLayers == null ||  mapLayers.size() <= 0) {
		        return null;
		    }

            for(MapLayer mMapLayer: mapLayers){
            	if(mMapLayer.layerId == layerId){
                    return mMapLayer;
            	}
            }
		}

        return null;
    }

    /**
     * Converts latitude and longitude into the integer Point space with CoordConversion.toXY, then
     * asks native code for the matching screen position.
     */
    @Callback2
    public ScreenPoint getScreenPoint(GeoPoint point) {
        Point p23 = CoordConversion.toXY(point, null);
        return getScreenPoint(p23);
    }

    /**
     * Fills the given dest when it is non-null, so callers can reuse one ScreenPoint. Coordinates
     * are truncated to int before the native call.
     */
    @Callback2
    public ScreenPoint getScreenPoint(Point point, ScreenPoint dest) {
        float[] a = arr2x;

        getScreenPoint(nativeHandle, (int) point.x, (int) point.y, a);

        if(dest == null) {
        	dest = new ScreenPoint(a[0], a[1]);
        } else {
        	dest.setX(a[0]);
        	dest.setY(a[1]);
        }
        return dest;
    }

    @Callback2
    public ScreenPoint getScreenPoint(Point point) {
        float[] a = arr2x;
        getScreenPoint(nativeHandle, (int) point.x, (int) point.y, a);
        return new ScreenPoint(a[0], a[1]);
    }

    /**
     * Allocates a new int array on each call, unlike getScreenPoint, then wraps native output as a
     * Point.
     */
    @Callback2
    public Point get23Point(ScreenPoint p) {
        int[] a = new int[2];
        get23Point(nativeHandle, p.getX(), p.getY(), a);
        return new Point(a[0], a[1]);
    }

    /**
     * Same as get23Point, but resolved as if the map were at newZoom rather than at the current
     * zoom.
     */
    @Callback2
    public Point get23PointZoom(ScreenPoint p, float newZoom) {
        int[] a = new int[2];
        get23PointZoom(nativeHandle, p.getX(), p.getY(), a, newZoom);
        return new Point(a[0], a[1]);
    }

    /**
     * Screen to Point space via native code, then Point space to latitude and longitude via
     * CoordConversion.toLL.
     */
    @Callback2
    public GeoPoint getGeoPoint(ScreenPoint p) {
        return CoordConversion.toLL(get23Point(p));
    }

    @Callback2
    public int getWidth() {
        return mMapView.getWidth();
    }

    @Callback2
    public int getHeight() {
        return mMapView.getHeight();
    }

    /**
     * All position setters convert geo input to Point space and truncate to int, so sub-unit
     * precision is dropped.
     */
    @Callback2
    public void setPositionAnimationTo(GeoPoint geoPoint) {
        Point xy = CoordConversion.toXY(geoPoint, null);

        setPositionAnimationTo(xy);

    }

    public void setPositionAnimationTo(Point aPoint) {
        setPositionAnimationTo(nativeHandle, (int) aPoint.x, (int) aPoint.y);
    }

    /**
     * f is passed to native code as its z argument.
     */
    @Callback2
    public void setPositionAnimationTo(GeoPoint geoPoint, float f) {
        Point xy = CoordConversion.toXY(geoPoint, null);
        setPositionAnimationTo(xy, f);
    }

    public void setPositionAnimationTo(Point aPoint, float f) {
        setPositionAnimationTo(nativeHandle, (int) aPoint.x, (int) aPoint.y, f);
    }

    @Callback2
    public void setPositionNoAnimationTo(GeoPoint geoPoint) {
        Point xy = CoordConversion.toXY(geoPoint, null);
        setPositionNoAnimationTo(xy);
    }

    public void setPositionNoAnimationTo(Point aPoint) {
        setPositionNoAnimationTo(nativeHandle, (int) aPoint.x, (int) aPoint.y);
    }

    @Callback2
    public void setPositionNoAnimationTo(GeoPoint geoPoint, float f) {
        Point xy = CoordConversion.toXY(geoPoint, null);
        setPositionNoAnimationTo(xy, f);
    }

    public void setPositionNoAnimationTo(Point aPoint, float f) {
        setPositionNoAnimationTo(nativeHandle, (int) aPoint.x, (int) aPoint.y, f);
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

	/**
	 * One switch controls the traffic, network and bumps collectors together.
	 */
	public void enableStatisticCollectors(boolean enable) {
		TrafficCollector.enableByUser(enable);
		NetworkCollector.enableByUser(enable);
		BumpsCollector.enableByUser(enable);
	}
    
	/**
	 * Registration is guarded by the map's own monitor, the same lock the dispatchers take while
	 * copying.
	 */
	@Callback2
    public void addMapListener(OnMapListener listener) {
        synchronized (mMapListeners) {
            mMapListeners.put(listener, null);
        }
    }
	
	/**
	 * The listener reaches native code as a plain Object; onCacheCleared is the method marked for
	 * callback.
	 */
	public static void clearCache(ClearCacheListener listener) {
		doClearCache(listener);
	}
	
	public static void calcCacheSize(CacheSizeListener listener) {
		doCalcCacheSize(listener);
	}

    @Callback2
    public void removeMapListener(OnMapListener listener) {
        synchronized (mMapListeners) {
            mMapListeners.remove(listener);
        }
    }

    /**
     * Weak keys with null values act as a set. A listener held nowhere else is dropped without any
     * remove call.
     */
    private WeakHashMap<OnMapListener, Object> mMapListeners = new WeakHashMap<OnMapListener, Object>();

    /**
     * Only event type 9 triggers a zoom-button refresh. Listeners are copied under the lock and
     * called outside it, so a listener may add or remove listeners during dispatch without
     * ConcurrentModificationException. A Throwable from one listener is logged and does not stop
     * the rest.
     */
    @Callback2
    public void onMapEvent(int type, float x0, float y0) {
        if(type == 9) {
            checkZoomButtonsVisibility();
        }

        MapEvent e = new MapEvent(type, x0, y0);

        WeakHashMap<OnMapListener, Object> listeners2 = null;

        synchronized (mMapListeners) {
            listeners2 = new WeakHashMap<OnMapListener, Object>(mMapListeners);
        }

        for (OnMapListener l : listeners2.keySet()) {
            if (l != null)
                try {
                    l.onMapActionEvent(e);
                } catch (Throwable t) {
                    Log.e("MapController", "onMapEvent: " + t.toString());
                }
        }

    }
    
    /**
     * Same snapshot-then-dispatch pattern as onMapEvent, with per-listener errors logged.
     */
    @Callback2
    public void onCameraCenterStateChanged(boolean adjusted){
        WeakHashMap<OnMapListener, Object> listeners2 = null;

        synchronized (mMapListeners) {
            listeners2 = new WeakHashMap<OnMapListener, Object>(mMapListeners);
        }

        for (OnMapListener l : listeners2.keySet()) {
            if (l != null)
                try {
                    l.onCameraCenterStateChanged(adjusted);
                } catch (Throwable t) {
                    Log.e("MapController", "onMapEvent: " + t.toString());
                }
        }
    }

    /**
     * Any nonzero mode counts as rotation enabled; for example 0 gives false and 2 gives true. The
     * flag is updated before listeners run, so they see the new isRotationEnabled.
     */
    @Callback2
    public void onCameraRotateModeChanged(int rotateMode11) {
        mRotationEnabled = (rotateMode11 != 0);

        WeakHashMap<OnMapListener, Object> listeners2 = null;

        synchronized (mMapListeners) {
            listeners2 = new WeakHashMap<OnMapListener, Object>(mMapListeners);
        }

        for (OnMapListener l : listeners2.keySet()) {
            if (l != null)
                try {
                    l.onCameraRotateModeChanged(rotateMode11);
                } catch (Throwable t) {
                    Log.e("MapController", "onMapEvent: " + t.toString());
                }
        }
    }

    /**
     * Same snapshot-then-dispatch pattern as onMapEvent.
     */
    @Callback2
    public void onCameraAzimuthChanged(float azimuth) {
        WeakHashMap<OnMapListener, Object> listeners2 = null;

        synchronized (mMapListeners) {
            listeners2 = new WeakHashMap<OnMapListener, Object>(mMapListeners);
        }

        for (OnMapListener l : listeners2.keySet()) {
            if (l != null)
                try {
                    l.onCameraAzimuthChanged(azimuth);
                } catch (Throwable t) {
                    Log.e("MapController", "onMapEvent: " + t.toString());
                }
        }
    }

    /**
     * Two weak maps indexed by getFilterIndex: 0 for filtered, 1 for unfiltered. Each maps a Java
     * image to its native id. When the image is collected its entry vanishes, which lets
     * cleanupBitmapCache release that id.
     */
    private final WeakHashMap<BitmapDrawable, Long>[] drawableCache = new WeakHashMap[]{new WeakHashMap<BitmapDrawable, Long>(), new WeakHashMap<BitmapDrawable, Long>()};
    private final WeakHashMap<Bitmap, Long>[] bitmapCache = new WeakHashMap[]{new WeakHashMap<Bitmap, Long>(), new WeakHashMap<Bitmap, Long>()};

    private static int getFilterIndex(boolean filter) {
        return filter ? 0 : 1;
    }

    /**
     * Filtering is requested whenever the bitmap's density differs from the display's. For
     * example, a 160 dpi bitmap on a 320 dpi screen uses filter true, while a matching density
     * uses false.
     */
    @Callback2
    public long cacheBitmapDrawable(BitmapDrawable bitmapDrawable) {
        int bitmapDrawableDensity = bitmapDrawable.getBitmap().getDensity();
        int resourcesDensity = mResources.getDisplayMetrics().densityDpi;

        if (bitmapDrawableDensity != resourcesDensity) {
            return cacheBitmapDrawable(bitmapDrawable, true);
        }
        return cacheBitmapDrawable(bitmapDrawable, false);
    }

    /**
     * The same drawable cached with both filter values gets two separate native ids, one in each
     * map. -1 from the lookup means not yet uploaded.
     */
    public long cacheBitmapDrawable(BitmapDrawable bitmapDrawable, boolean filter) {
        int filterIndex = getFilterIndex(filter);
        long ret = getCachedDrawable(bitmapDrawable, filter);
        if (ret == -1) {
            ret = cacheBitmapImpl(bitmapDrawable.getBitmap(), bitmapDrawable.getPaint(),
                    bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight(), filter);
            // The new id is recorded before cleanup runs, so the entry just uploaded counts as
            // alive and is never released in the same call.
            drawableCache[filterIndex].put(bitmapDrawable, ret);
            cleanupBitmapCache();
        }
        return ret;
    }

    @Callback2
    public long cacheBitmap(Bitmap bitmap) {
        int bitmapDrawableDensity = bitmap.getDensity();
        int resourcesDensity = mResources.getDisplayMetrics().densityDpi;

        if (bitmapDrawableDensity != resourcesDensity) {
            return cacheBitmap(bitmap, true);
        }
        return cacheBitmap(bitmap, false);
    }

    /**
     * Same flow as the drawable variant, but keyed by the Bitmap and uploaded without a Paint.
     */
    public long cacheBitmap(Bitmap bitmap, boolean filter) {
        int filterIndex = getFilterIndex(filter);
        long ret = getCachedBitmap(bitmap, filter);
        if (ret == -1) {
            ret = cacheBitmapImpl(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), filter);
            bitmapCache[filterIndex].put(bitmap, ret);
            cleanupBitmapCache();
        }
        return ret;
    }

    /**
     * -1 is the sentinel for an absent entry; containsKey is checked first so a missing key never
     * unboxes null.
     */
    private long getCachedDrawable(BitmapDrawable bitmapDrawable, boolean filter) {
        int filterIndex = getFilterIndex(filter);
        if (drawableCache[filterIndex].containsKey(bitmapDrawable)) {
            return drawableCache[filterIndex].get(bitmapDrawable);
        }
        return -1;
    }

    private long getCachedBitmap(Bitmap bitmap, boolean filter) {
        int filterIndex = getFilterIndex(filter);
        if (bitmapCache[filterIndex].containsKey(bitmap)) {
            return bitmapCache[filterIndex].get(bitmap);
        }
        return -1;
    }

    /**
     * Allocates a direct native-order buffer of 4 bytes per pixel; for example, a 32×32 bitmap
     * needs 4096 bytes. copyPixelsToBuffer advances the position, so rewind is required before
     * native code reads from the start. Every id returned is added to usedIds.
     */
    private long cacheBitmapImpl(Bitmap bitmap, Paint paint, int width, int height, boolean filter) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4)
                .order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        long a = cache(nativeHandle, buffer, bitmap.getWidth(), bitmap.getHeight(), filter);
        usedIds.add(a);
        return a;
    }

    /**
     * Holds every id handed out since the last cleanup, plus the ids that were alive at that
     * cleanup.
     */
    private HashSet<Long> usedIds = new HashSet<Long>();

    // releases native ids that are no longer referenced by any cached bitmap
    private void cleanupBitmapCache() {
        // Scans only when more than CACHE_SIZE ids are tracked. It shuts down ids no weak map
        // still holds and keeps the rest. Example: 21 tracked ids, 3 of whose images were
        // collected, leads to 3 shutdowns and 18 kept. If all ids are alive, every later upload
        // repeats the scan.
        if (usedIds.size() > CACHE_SIZE) {
            HashSet<Long> aliveTiles = new HashSet<Long>();
            for (WeakHashMap<BitmapDrawable, Long> m : drawableCache) {
                aliveTiles.addAll(m.values());
            }
            for (WeakHashMap<Bitmap, Long> m : bitmapCache) {
                aliveTiles.addAll(m.values());
            }
            for (long usedId : usedIds) {
                if (!aliveTiles.contains(usedId)) {
                    shutdown(nativeHandle, usedId);
                }
            }
            usedIds = aliveTiles;
        }
    }

    /**
     * The rect's left-top and right-bottom corners become the native upper-left and lower-right
     * arguments.
     */
    @Callback2
    public void draw(long tileID, RectF rect) {
        draw(nativeHandle, tileID, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Draws the cached image rotated by direction through drawBearing.
     */
    @Callback2
    public void draw(long tileID, RectF rect, float direction){
        drawBearing(nativeHandle, tileID, rect.left, rect.top, rect.right, rect.bottom, direction);
    }

    private BitmapDrawableManager mBitmapDrawableManager;

    /**
     * Changed only by onCameraRotateModeChanged.
     */
    private boolean mRotationEnabled = false;
    /**
     * Keeps the first direction bitmap's parameters so setCameraScale can send them again.
     */
    private TileBuffer cachedDirectionBitmap = null;

    public ViewGroup getParentViewGroup() {
        return mParentViewGroup;
    }

    private View mMapView;
    private MapViewInterface mMapViewInterface;
    private MapView mParentViewGroup;
    private MapModel mMapModel;
    private RouteController mRouteController;

    // ///////////////////////////////////////////////////
    // Native
    // ///////////////////////////////////////////////////
    private static native long nativeInit(Object mapController, long viewProxy);

    private static native void nativeShutdown(long handle);

    private static native void doSetEnabled(long handle, boolean enabled);

    private static native void doZoomIn(long handle);

    private static native void doZoomIn(long handle, int x, int y);

    private static native void doZoomOut(long handle);

    private static native void doZoomOut(long handle, int x, int y);

    private static native void onBottomViewAppead(long handle, int height, boolean center);

    private static native void onBottomViewDisappear(long handle);

    private static native boolean getIsRouteGuidanceEnabled(long handle, int x, int y);

    private static native float getBearing(long handle);

    private static native float getZoom(long handle);

    private static native String getVoiceASR(long handle);
    
    private static native boolean getIsRoutingPossible(long handle, int mapType, int jamsType, int routeType);

    private static native int[] getVisibleTransportStations(long handle);

    private static native ByteBuffer getTransportStationsByIdentifier(long handle, int[] idxs);

    private static native boolean areGpsBusesAvailable(long handle, int mapType, int jamsType);

    private static native boolean isStreetViewAvailable(long handle, int mapType, int jamsType);

    private static native void doSetJamsVisible(boolean jamsVisible);

    private static native boolean getIsJamsVisible();

    private static native void setNorth(long handle);

    private static native void findMe(long handle);

    private static native void showRegion(long handle, int x0, int y0, int x1, int y1);

    private static native void setAutoScroll(long handle, boolean autoScroll);

    private static native void doNotScrollToMyLocationAtStart(long handle);

    private static native void shutdown(long handle, long tileId);

    private static native long cache(long handle, ByteBuffer buffer, int width, int height, boolean fill_color);

    private static native void draw(long handle, long tileId, float ulx, float uly, float lrx, float lry);
    
    private static native void drawBearing(long handle, long tileId, float ulx, float uly, float lrx, float lry, float direction);

    private static native void cacheDirectionBitmap(long handle, ByteBuffer pictureData, int pictureWidth,
                                                    int pictireHeight, int rowStride, int bufferSize);

    private static native void setPositionAnimationTo(long handle, int x, int y);

    private static native void setPositionAnimationTo(long handle, int x, int y, float z);

    private static native void setPositionNoAnimationTo(long handle, int x, int y);

    private static native void setPositionNoAnimationTo(long handle, int x, int y, float z);

    private static native void setCameraScale(long handle, float scale);

    private static native float getCameraScale(long handle);

    private static native void getScreenPoint(long handle, int x, int y, float[] aPoint);

    private static native void get23PointZoom(long handle, float x, float y, int[] aPoint, float zoom);

    private static native void get23Point(long handle, float x, float y, int[] aPoint);

    private static native void get23PointZoom(float x, float y, int[] ints, float f);

    private static native void get23Point(float x, float y, int[] ints);

    private static native void doSetExtraStartupParams(ByteBuffer bb);

    private static native void doClearCache(Object listener);

    private static native void doCalcCacheSize(Object listener);

    private static native ByteBuffer doGetCurrentMapLayers();

  	@Callback2
  	private void onRouteRequestFinished(ByteBuffer routes, ByteBuffer polylines) {
  		this.mRouteController.onRoutesReceived(routes, polylines);
  	}
  	
  	@Callback2
  	private void onRouteRestored(ByteBuffer routes, ByteBuffer polylines) {
  		this.mRouteController.onRoutesUpdated(routes, polylines);
  	}

  	@Callback2
  	private void onRouteRequestFailed(int errorCode) {
  		this.mRouteController.reportRouteError(errorCode);
  	}
    
  	@Callback2
  	private boolean onRouteHasReachedDestination() {
  		return this.mRouteController.isRouteReady();
  	}
  	
	public boolean isJamsVisible(){
		return getIsJamsVisible();
	}

	public boolean isRouteGuidanceEnabled(Point currentGeopoint) {
		return getIsRouteGuidanceEnabled(nativeHandle, (int) currentGeopoint.x, (int) currentGeopoint.y);
	}

	public float getBearing() {
		return getBearing(nativeHandle);
	}

	public float getZoom() {
		return getZoom(nativeHandle);
	}

	public String getVoiceASR() {
		return getVoiceASR(nativeHandle);
	}
	
	public boolean getIsRoutingPossible(int jamsType, int vehicle_type, int answers) {
		return getIsRoutingPossible(nativeHandle, jamsType, vehicle_type, answers);
	}

	public int[] getVisibleTransportStations() {
		return getVisibleTransportStations(nativeHandle);
	}

	public ByteBuffer getTransportStationsByIdentifier(int[] idxs) {
		return getTransportStationsByIdentifier(nativeHandle, idxs);
	}
	
	public boolean areGpsBusesAvailable(int mapType, int jamsType) {
		return areGpsBusesAvailable(nativeHandle, mapType, jamsType);
	}

	public boolean isStreetViewAvailable(int mapType, int jamsType) {
		return isStreetViewAvailable(nativeHandle, mapType, jamsType);
	}
  	
	public void setJamsVisible(boolean jamsVisible) {
		doSetJamsVisible(jamsVisible);
	}

	public void setNorth() {
        setNorth(nativeHandle);
	}

	public void findMe() {
        findMe(nativeHandle);
	}

	public void showRegion(int x1, int y1, int x2, int y2) {
		showRegion(nativeHandle, x1, y1, x2, y2);
	}

	public void setAutoScroll(boolean autoScroll) {
		setAutoScroll(nativeHandle, autoScroll);
	}

	public void doNotScrollToMyLocationAtStart() {
		doNotScrollToMyLocationAtStart(nativeHandle);
	}

	/**
	 * Remembers only the first call's parameters; later calls are forwarded but not stored. Stride
	 * and buffer size are divided by the current camera scale and truncated. For example, stride
	 * 400 at scale 2 gives 200, and 401 at scale 1.5 gives 267.
	 */
	public void cacheDirectionBitmap(ByteBuffer pictureData, int pictureWidth, 
			int pictureHeight, int pictireStride, int bufferSize) {
		if (this.cachedDirectionBitmap == null) {
			this.cachedDirectionBitmap = new TileBuffer(this, null);
			this.cachedDirectionBitmap.data = pictureData;
			this.cachedDirectionBitmap.height = pictureHeight;
			this.cachedDirectionBitmap.width = pictureWidth;
			this.cachedDirectionBitmap.capacity = bufferSize;
			this.cachedDirectionBitmap.stride = pictireStride;
		}
		float scale = getCameraScale();
		cacheDirectionBitmap(nativeHandle, pictureData, pictureWidth, pictureHeight, (int) (pictireStride/scale), (int) (bufferSize/scale));
	}
	
	/**
	 * reCacheDirectionBitmap runs before the native scale changes, so the resent stride and size
	 * are divided by the scale in effect before this call.
	 */
	public void setCameraScale(float newScale) {
		this.reCacheDirectionBitmap();
		setCameraScale(nativeHandle, newScale);
	}

	public float getCameraScale() {
		return getCameraScale(nativeHandle);
	}

	private void reCacheDirectionBitmap() {
		if (this.cachedDirectionBitmap != null) {
			this.cacheDirectionBitmap(this.cachedDirectionBitmap.data, this.cachedDirectionBitmap.width, 
					this.cachedDirectionBitmap.height, this.cachedDirectionBitmap.stride, this.cachedDirectionBitmap.capacity);
		}
	}
    

    /**
     * Expects the OverlayRenderSet built by getRenderList and draws items in its sorted array
     * order. Every item must have an entry in renderers, or render is null when draw is called on
     * it.
     */
    @Callback2
    private void paintRenderList(Object aRenderSet) {
        if (aRenderSet != null) {
            OverlayRenderSet oset = (OverlayRenderSet) aRenderSet;
            Map<OverlayItem, IRender> renderers = oset.renderers;
            OverlayItem[] items = oset.items;

            for (OverlayItem item : items) {
                IRender render = renderers.get(item);
                render.draw(this, item);
            }
        }
    }

    /**
     * Gesture handlers return whatever OverlayManager reports for the screen coordinates.
     */
    @Callback2
    public boolean onSingleTapUp(float x, float y) {
        return mOverlayManager.onSingleTapUp(x, y);
    }

    @Callback2
    public boolean onScroll(float x, float y, float distanceX, float distanceY) {
        return mOverlayManager.onScroll(x, y, distanceX, distanceY);
    }

    @Callback2
    public boolean onLongPress(float x, float y) {
        return mOverlayManager.onLongPress(x, y);
    }

    @Callback2
    public boolean onDown(float x, float y) {
        return mOverlayManager.onDown(x, y);
    }

    @Callback2
    public boolean onUp(float x, float y) {
        return mOverlayManager.onUp(x, y);
    }

    @Callback2
    public boolean onDoubleTap(float x, float y) {
        return mOverlayManager.onDoubleTap(x, y);
    }

    public void setNightMode(NightMode mode) {
    }

    public NightMode getNightMode() {
        return NightMode.NIGHT_OFF;
    }

    /**
     * Helpers are stopped before native shutdown, since they were built on the handle. The zero
     * check keeps a second call from shutting the native side down twice.
     */
    void onDestroy() {
        stopAll();
        mOverlayManager.destroyed();
        mLocationManager.stop();
        mRouteController.halt();

        if (nativeHandle != 0) {
            nativeShutdown(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * Takes the overlay manager's prepared map and sorts its keys by OverlayItem's natural
     * ordering, which fixes the paint order used by paintRenderList.
     */
    @Callback2
    private Object getRenderList() {
        Map<OverlayItem, IRender> overlayItems = getOverlayManager().prepareDraw();
        OverlayItem[] items = overlayItems.keySet().toArray(new OverlayItem[0]);
        Arrays.sort(items);
        return new OverlayRenderSet(overlayItems, items);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // cause balloon to reposition itself to needed location
        if (mOverlayManager.getBalloon().isVisible()) {
            // Repositioning waits for the next global layout, when the view has its new size.
            final ViewTreeObserver observer = getMapView().getViewTreeObserver();
            if(observer.isAlive()){
               observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                   @Override
                   public void onGlobalLayout() {
                       // Removes itself first so it runs only once per configuration change.
                       observer.removeGlobalOnLayoutListener(this);
                       final BalloonItem bi = mOverlayManager.getBalloon().getBalloonItem();
                       if (bi != null) {
                           bi.setNeedsRedraw(true);
                       }
                       notifyRepaint();
                   }

               });
            }
        }
    }

    /**
     * Parcel layout is the entry count, then key and value strings in map iteration order. For
     * example, {a=1} writes 1, "a", "1".
     */
    public void setExtraStartupParams(HashMap<String, String> params) {
        NativeParcel parcel = new NativeParcel();
        parcel.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
        doSetExtraStartupParams(parcel.toByteBuffer());
    }

    /**
     * The payload is set before parsing, and a parse failure is only logged; the config still goes
     * to the downloader and to listeners. Layers are reloaded here because the new config may
     * change them. A listener's Exception is printed and does not stop the others.
     */
    @Callback2
    public void onStartupReady(byte[] pp) {
        ConfigProvider factory = mStartupFactory.get();
        ServerConfig c;
        if (factory == null) {
            c = new ServerConfig();
        } else {
            c = factory.getConfig();
        }
        c.setPayload(pp);
        boolean result = c.parse(new ByteArrayInputStream(pp));
        if (!result) {
            Log.e("MapController", "onStartupReady: parser error");
        }
        downloader.setConfig(c);

        mapLayers = getCurrentMapLayers();

        WeakHashMap<ConfigListener, Object> listeners2 = new WeakHashMap<ConfigListener, Object>(mStartupListeners);

        for (ConfigListener l : listeners2.keySet()) {
            if (l != null) {
                try {
                    l.onConfigReady(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the default x, y and zoom from string resources and packs them as int, int, float. A
     * non-numeric resource makes valueOf throw NumberFormatException.
     */
    @Callback2
    public static ByteBuffer getDefaultMapPositionAndZoom() {
        NativeParcel map = new NativeParcel();

        Context context = CoreApplication.getApplicationContext();
        String coord_x = context.getString(R.string.default_coord_x);
        String coord_y = context.getString(R.string.default_coord_y);
        String zoom = context.getString(R.string.default_zoom);

        map.writeInt(Integer.valueOf(coord_x).intValue());
        map.writeInt(Integer.valueOf(coord_y).intValue());
        map.writeFloat(Float.valueOf(zoom).floatValue());
        return map.toByteBuffer();
    }

    /**
     * Parses the native buffer as a layer count followed by that many MapLayer records, read in
     * order.
     */
    private static List<MapLayer> getCurrentMapLayers() {
        ByteBuffer mapLayersBuffer = doGetCurrentMapLayers();
        NativeParcel data = new NativeParcel(mapLayersBuffer);
        int mapLayersCount = data.readInt();
        List<MapLayer> mapLayers = new ArrayList<MapLayer>();

        for (int i = 0; i < mapLayersCount; ++i) {
            mapLayers.add(MapLayer.read(data));
        }

        return mapLayers;
    }

    /**
     * Receives the result of calcCacheSize; the size reaches it through the listener passed to
     * native code.
     */
    public interface CacheSizeListener {
    	@Callback2
    	public void onCacheSizeCalculated(long anCacheSize);
    }

    /**
     * Receives completion of clearCache through the listener passed to native code.
     */
    public interface ClearCacheListener {
    	@Callback2
    	public void onCacheCleared();
    }
  }
