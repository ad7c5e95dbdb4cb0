/*
 * Bridges the Android platform and a native library through one process-wide singleton and mostly
 * static state: the application context, params, activity count and pause flag. initOnce builds
 * the instance, loads the native library and calls native init with the app params. After that,
 * static helpers answer queries by numeric id or return request objects: filesystem roots, device
 * strings, DPI, timers, and telephony, compass and proximity objects. Platform events are
 * forwarded to native code through sendEvent as int arrays that start with an event code. These
 * events are location fixes, provider status changes, and application-wide pause and resume, which
 * are derived from activity start and stop counts. setApplicationParams must come before initOnce,
 * and initOnce before nearly everything else, because most methods dereference applicationContext
 * or coreApplication.
 */
package ru.yandex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import ru.yandex.core.auth.data.AuthProvider;

import unnamed.ColorIds2;
import unnamed.DeviceIdReader;

public class CoreApplication implements LocationListener {
	
	public static final String MAPKIT_NATIVE_LIB_NAME = "YandexMapkit4Maps_315";
	public static final String SHARED_FS_MOUNT_POINT_KEY = "yandex_mapkit_shared_fs_mount_point";
	/**
	 * Listeners are weak keys, so registering does not keep a listener alive; the caller must hold
	 * its own reference or the listener can drop out. The map values are unused.
	 */
	private final WeakHashMap<PauseResumeListener, Object> pauseResumeListeners = new WeakHashMap<PauseResumeListener, Object>();

	private static final String LOG_TAG = "CoreApplication";

	public static final int ID_VERSION = 0;
	public static final int ID_BUILD = 1;
	public static final int ID_VCS = 2;
	public static final int ID_DATE = 3;

	public static final int BUILD_BRANCH = 0;
	public static final int BUILD_VER = 1;

	/**
	 * Always the application Context taken in initOnce, never an Activity. It is null until
	 * initOnce runs, and most static methods dereference it.
	 */
	static Context applicationContext;
	private static CoreApplication coreApplication;

	private static final Object sLock = new Object();

	/**
	 * Can be replaced only through setApplicationParams before initOnce; otherwise these defaults
	 * are used.
	 */
	private static ApplicationParams params = new ApplicationParams();

	private static boolean isDeviceIdSupported = true;
	private static boolean isAuthSupported = false;

	/**
	 * Count of started but not yet stopped activities, kept by onActivityStart and onActivityStop;
	 * together with isPaused it drives the application-wide pause and resume.
	 */
	private static int runningActivityCount = 0;
	/**
	 * Starts true so that the first resume after the first start takes the resume path.
	 */
	private static boolean isPaused = true;

	/**
	 * 0 means not yet computed; getDPI fills it once and reuses it.
	 */
	private static int deviceDpi = 0;
   
    public static int SDK_INT = 3;

	/**
	 * Maps the asset file name to {offset, length}. Failed lookups are cached as {-1, -1} too, so
	 * a missing asset is not retried.
	 */
	private Map<String, int[]> assetsCache = new HashMap<String, int[]>();
    
    static private Handler mainThreadHandler;
    
    static Handler getMainThreadHandler() {
    	return mainThreadHandler;
    }
    
    private static SignalStrengthListener signalStrengthListener;
    
    private static InternalSignalStrengthListener internalSignalStrengthListener;
    
    /**
     * Picks the implementation once, on the first call, by SDK_INT (below 7 uses the Old class)
     * and reuses it. Deactivating also clears SignalStrengthRequest.lastSignalStrengthKnown so
     * that a stale value is not reported after resume.
     */
    private static void updateSignalStrengthListener(boolean isActive) {
    	if (internalSignalStrengthListener == null) {
    		if (CoreApplication.SDK_INT < 7) {
    			internalSignalStrengthListener = new InternalSignalStrengthListenerOld();
    		} else {
    			internalSignalStrengthListener = new InternalSignalStrengthListenerNew();
    		}
    	}
    	if (isActive) {
    		internalSignalStrengthListener.register(applicationContext);
    	} else {
    		SignalStrengthRequest.lastSignalStrengthKnown = false;	
    		internalSignalStrengthListener.unregister(applicationContext);	
    	}
    }
	
	static {
		// On API level 3, where the SDK string is "3", that value is taken as is; otherwise the
		// SDK_INT field is read by reflection. Any failure is printed and leaves the default of 3.
		try {
			if (android.os.Build.VERSION.SDK.equals("3")) {
				CoreApplication.SDK_INT = 3;
			} else {
				Field SDK_INT_Field = android.os.Build.VERSION.class.getField("SDK_INT");
				if (SDK_INT_Field != null) {
					CoreApplication.SDK_INT = SDK_INT_Field.getInt(null);
				}
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last availability seen by onStatusChanged. It starts false, so a first AVAILABLE status is
	 * reported.
	 */
	private boolean currStatus = false;

	private static TelephonyListener telephonyListener;

	private static final String coreApplicationPrefs = CoreApplication.class.getName();

	private static final String otherFsRootKey = coreApplicationPrefs + ".otherFsRoot";

	/**
	 * Ids accepted by getRootForFileSystemImpl; RFS_INVALID and RFS_NATIVE have no case there and
	 * yield null.
	 */
	private static final int RFS_INVALID = 0;

	// Application resource
	private static final int RFS_RES = 1;

	// Application private data
	private static final int RFS_DATA = 2;

	// Application tmp - cleanable by system
	private static final int RFS_TMP = 3;

	// SDCard - etc.
	private static final int RFS_REMOVABLE = 4;

	private static final int RFS_NATIVE = 5;

	// Shared storage
	private static final int RFS_SHARED = 6;

	private static final String RU_LANG = "ru";
	
	private static final int DEFAULT_ACCURACY_METERS = 25;

	/**
	 * Throws instead of returning null, so any use of the instance before initOnce fails at once.
	 */
	public static CoreApplication getCoreApplication() {
		if (coreApplication == null) {
			throw new RuntimeException("here CoreApplication must exists!");
		}
		return coreApplication;
	}

	public static ApplicationParams getCoreApplicationParams() {
		return params;
	}

	/**
	 * Must run before initOnce. Afterwards it throws IllegalStateException, because initialize has
	 * already read the earlier params.
	 */
	public static void setApplicationParams(final ApplicationParams params) {
		if (coreApplication != null) {
			throw new IllegalStateException("CoreApplication already initialized! You should call setApplicationParams before it (in static section for example)");
		}
		CoreApplication.params = params;
	}

	/**
	 * Idempotent and thread-safe: the lock makes concurrent first calls create and initialize
	 * exactly one instance. Later calls do nothing, even when given a different context.
	 */
	public static void initOnce(final Context context) {
		synchronized (sLock) {
			if (coreApplication == null) {

				applicationContext = context.getApplicationContext();

				coreApplication = new CoreApplication();

				coreApplication.initialize();
			}
		}
	}

	/**
	 * Order matters here. The main-thread Handler is created first, and auth is set up only when
	 * an auth authority is configured. The native library must be loaded before the native init
	 * call, which receives SDK_INT and the app params.
	 */
	private void initialize() {
		
		mainThreadHandler = new Handler(applicationContext.getMainLooper());
		
		isAuthSupported = (params.getAppAuthAuthority() != null);
		if (isAuthSupported) {
			AuthProvider.initialize(params);
		}
		NativeLibraryLoader.initLib(MAPKIT_NATIVE_LIB_NAME, applicationContext);

		init(SDK_INT, params.getAppName(), params.getAppVersion(), params.getAppBuildNumber(), params.getAppVcsNumber(), params.getAppBuildDate());
	}

	public static Object createAccelerometer(final long userptr) {
		return new Accelerometer(userptr);
	}

	public void addPauseResumeListener(final PauseResumeListener listener) {
		pauseResumeListeners.put(listener, null);
	}
	
	public void removePauseResumeListener(final PauseResumeListener listener) {
		if (listener != null) {
			pauseResumeListeners.remove(listener);
		}
	}
	
	/**
	 * Iterates over a copy so a listener may add or remove listeners from its callback without
	 * breaking the loop. An exception from one listener is printed and the rest still run. Native
	 * code is told only after all Java listeners.
	 */
	private void signalApplicationPaused() {
		final WeakHashMap<PauseResumeListener, Object> copyListeners = new WeakHashMap<PauseResumeListener, Object>(pauseResumeListeners);
		for (final PauseResumeListener listener : copyListeners.keySet()) {
			try {
				listener.onPaused();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		// application paused event
		sendEvent(0, new int[] { 45 });
	}

	/**
	 * Mirrors signalApplicationPaused, with the same copying and per-listener error handling, and
	 * then sends the resumed event.
	 */
	private void signalApplicationResumed() {
		final WeakHashMap<PauseResumeListener, Object> copyListeners = new WeakHashMap<PauseResumeListener, Object>(pauseResumeListeners);
		for (final PauseResumeListener listener : copyListeners.keySet()) {
			try {
				listener.onResumed();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		// application resumed event
		sendEvent(0, new int[] { 46 });
	}
	
	public static void onActivityPause(Activity activity) {
		// Do nothing here
		// We will pause application when all activities will stopped
	}

	/**
	 * Resumes only on the first activity after a full stop, that is, with a count of 1 and
	 * isPaused true. Example: A starts (count 1) and resumes, so the app resumes; B then starts
	 * (count 2) and resumes, and nothing happens. Shared storage is mounted and signal strength
	 * listening starts before the listeners are told.
	 */
	public static void onActivityResume(Activity activity) {
		if (runningActivityCount == 1 && isPaused) {
			isPaused = false;
			mountSharedFileSystem();
			updateSignalStrengthListener(true);
			coreApplication.signalApplicationResumed();
		}
	}

	public static void onActivityStart(Activity activity) {
		runningActivityCount++;
	}

	/**
	 * Pauses only when the last started activity stops. Further stops at count 0 do nothing
	 * because isPaused is already true.
	 */
	public static void onActivityStop(Activity activity) {
		runningActivityCount--;
		if (runningActivityCount == 0 && !isPaused) {
			isPaused = true;
			unmountSharedFileSystem();
			updateSignalStrengthListener(false);
			coreApplication.signalApplicationPaused();
		}
	}

	private static boolean isSdcardAvailable() {
		final String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null if the package manager cannot find this package; getApkPath and getDataPath
	 * dereference the result without a check.
	 */
	private ApplicationInfo getApplicationInfo() {
		final String packageName = applicationContext.getPackageName();
		try {
			return applicationContext.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getRootForFileSystem(final int id) {
		return getCoreApplication().getRootForFileSystemImpl(id);
	}

	/**
	 * Unknown ids and ids without a case return null. RFS_REMOVABLE also returns null when
	 * external storage is not mounted, and RFS_SHARED returns null when no writable root is found.
	 */
	private String getRootForFileSystemImpl(final int id) {
		switch (id) {

		case RFS_RES:
			return getApkPath();

		case RFS_DATA:
			return getDataPath();

		case RFS_TMP:
			return getTmpPath();

		case RFS_REMOVABLE:
			return getRemovablePath();
			
		case RFS_SHARED:
			return getRootForShared();
		}
		return null;
	}

	private static String getApkPath() {
		return getCoreApplication().getApplicationInfo().publicSourceDir;
	}

	private static String getDataPath() {
		return getCoreApplication().getApplicationInfo().dataDir;
	}

	private static String getTmpPath() {
		return applicationContext.getCacheDir().getAbsolutePath();
	}

	private static String getRemovablePath() {
		if (isSdcardAvailable()) {
			// The path is <external storage>/<native app name>/data; the directory is neither
			// created nor checked here.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getAppNameFromNative() + "/data";
		} else {
			return null;
		}
	}
	
    /**
     * All three checks are needed: a path that exists but is a file, or a read-only directory,
     * counts as not writable.
     */
    public static boolean isDirWritable(final String path) {
        final File file = new File(path);
        return file.exists() && file.isDirectory() && file.canWrite();
    }

    /**
     * Probes writability by creating and then deleting a temp file in the directory. Any
     * exception, or a file that does not appear, gives false.
     */
    private static boolean canCreateFile(final File file) {
    	File newFile = null;
		try {
			newFile = File.createTempFile("temp", null, file);
        } catch (final Exception e) {
        }
        if (newFile == null || !newFile.exists()) {
        	return false;
        }
        newFile.delete();
        return true;
    }
    
	/**
	 * The stored setting is used only if it names a writable directory. Otherwise the default is
	 * computed and written back over the stored value, even if the default is itself unusable. The
	 * result is returned only when it is writable, else null.
	 */
	public static String getRootForShared() {

		String rootPath = readRootForSharedFromGlobalSettings();

		if (rootPath == null || !isDirWritable(rootPath)) {
			// Если переменная в БД не задана или указывает на не
			// существующий путь, то пробуем восстановить значение
			rootPath = getDefaultRootForShared();
			writeRootForSharedToGlobalSettings(rootPath); 
		}
		if (rootPath == null) {
			assert(false);
			Log.e(LOG_TAG, "getRootForShared()[Assert. unexpected rootPath = null]");
		} else if (isDirWritable(rootPath)) {
			return rootPath;
		}
		
		return null;
	}

	/**
	 * Tries candidates in order. On API 19 and up it uses the last getExternalFilesDirs entry
	 * reduced to its storage root. Next it tries two fixed mount points, each chosen if the app
	 * data directory under it is writable. Finally it returns the primary external storage
	 * directory without a writability check.
	 */
	private static String getDefaultRootForShared() {
		
		String rootPath = null;
		
	    if (Build.VERSION.SDK_INT >= 19) {
	    	File[] externalFilesDirs = applicationContext.getExternalFilesDirs(null);
	        if (externalFilesDirs.length > 0) {
	            // The last entry is the one used; if it is null, the method skips to the fixed
	            // paths.
	            final File f = externalFilesDirs[externalFilesDirs.length - 1];
	            if (f != null) {
	                rootPath = getRootSDCardPathFromAppPath(f.getAbsolutePath());
	                if (CoreApplication.isDirWritable(rootPath)) {
	                    return rootPath;
	                }
	            }
	        }
	    }
		if (isDirWritable("/mnt/sdcard/external_sd/Android/data/ru.yandex.yandexmapt")) {
			rootPath = "/mnt/sdcard/external_sd";
		} else if (isDirWritable("/mnt/sdcard/Android/data/ru.yandex.yandexmapt")) {
			rootPath = "/mnt/sdcard";
		} else {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return rootPath;
	}

	/**
	 * Cuts the path at the app's data subdirectory, so "/storage/sdcard1/Android/data/<that
	 * package>/files" becomes "/storage/sdcard1". With no match, or a match at index 0, the path
	 * is returned unchanged.
	 */
	public static String getRootSDCardPathFromAppPath(String path) {
        int offset = path.indexOf("/Android/data/ru.yandex.yandexmapt");
        if(offset > 0) {
            path = path.substring(0, offset);
        }
        return path;
    }

    /**
     * The value lives in the Settings.System table under SHARED_FS_MOUNT_POINT_KEY, not in this
     * app's own storage.
     */
    private static String readRootForSharedFromGlobalSettings() {   	
    	return Settings.System.getString(applicationContext.getContentResolver(), SHARED_FS_MOUNT_POINT_KEY);
    }
    
    private static void writeRootForSharedToGlobalSettings(final String fsRootPath) {
    	Settings.System.putString(applicationContext.getContentResolver(), SHARED_FS_MOUNT_POINT_KEY, fsRootPath);
    }

	/**
	 * Only the asset named "<native app name>.pak" is looked up, under that name with ".mp3"
	 * appended; any other name gets {-1, -1} without caching. Lookups are serialized on the cache,
	 * an IOException result is cached as {-1, -1}, and the offset and length are narrowed to int.
	 */
	private static int[] getAssetOffsetAndLength(final String assetName) {
		if (assetName.equals(getAppNameFromNative() + ".pak")) {
			final String fullAssetName = assetName + ".mp3";
			synchronized (coreApplication.assetsCache) {
				if (coreApplication.assetsCache.containsKey(fullAssetName)) {
					return coreApplication.assetsCache.get(fullAssetName);
				}
				final int[] res = new int[] { -1, -1 };
				try {
					final AssetFileDescriptor descriptor = applicationContext.getAssets().openFd(fullAssetName);
					if (descriptor == null) {
						return res;
					}
					res[0] = (int) descriptor.getStartOffset();
					res[1] = (int) descriptor.getLength();
					descriptor.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
				coreApplication.assetsCache.put(fullAssetName, res);
				return res;
			}
		}
		return new int[] { -1, -1 };
	}

	/**
	 * Requests GPS fixes at most every 1000 ms with no minimum distance, delivered to the
	 * singleton so that stopGPS removes the same listener. Failures, such as a missing GPS
	 * provider, are only logged.
	 */
	public static void startGPS() {
		final LocationManager locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, coreApplication);
			} catch (final Exception e) {
				Log.w(LOG_TAG, "!NO GPS provider!");
			}
		}
	}

	public static void stopGPS() {
		final LocationManager locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			locationManager.removeUpdates(coreApplication);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		// 2 is the GPS position source
		sendLocation(location, 2);
	}

	/**
	 * Packs a fix into ints: degrees are multiplied by 1e6, the other values by 10, and missing
	 * values become -1. Example: latitude 55.75 gives 55750000, a speed of 3.4 m/s gives 34, and
	 * no accuracy gives 250 (25 m times 10). The casts truncate toward zero.
	 */
	void sendLocation(final Location location, final int source) {
		// 101 is the new location event
		sendEvent(0, new int[] {
				101,
				(int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6),
				(int) (location.hasSpeed() ? location.getSpeed() * 10.0 : -1),
				(int) (location.hasBearing() ? location.getBearing() * 10.0 : -1),
				(int) (location.hasAccuracy() ? location.getAccuracy() * 10.0 : DEFAULT_ACCURACY_METERS * 10),
				(int) (location.hasAltitude() ? location.getAltitude() * 10 : -1), 
				source });
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		// An event goes out only when availability flips, and it carries the raw status code;
		// changes between the two non-available statuses are not reported.
		final boolean newStatus = status == LocationProvider.AVAILABLE;
		if (newStatus != currStatus) {
			// 102 is the location status event
			sendEvent(0, new int[] { 102, status });
		}
		currStatus = newStatus;
	}

	@Override
	public void onProviderDisabled(final String provider) {}

	@Override
	public void onProviderEnabled(final String provider) {}

	/**
	 * Reads densityDpi by reflection. If that fails, it derives the value from density times 160,
	 * so a density of 1.5 gives 240. The value is cached after the first call.
	 */
	public static int getDPI() {
		if (deviceDpi == 0) {
			final DisplayMetrics metrics = new DisplayMetrics();
			final WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			try {
				final Field densyDpiField = DisplayMetrics.class.getField("densityDpi");
				deviceDpi = densyDpiField.getInt(metrics);
			} catch (final Throwable e) {
				deviceDpi = Math.round(160 * metrics.density);
			}
		}
		return deviceDpi;
	}

	/**
	 * Prepares a Looper if the calling thread lacks one, so the Handler binds to this thread;
	 * runEventLoop must then be called on the same thread to process its messages.
	 */
	public static Handler createHandlerForCurrentThread() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return new Handler();
	}

	public static void runEventLoop() {
		Looper.loop();
	}

	/**
	 * Must be called on a thread that has a Looper, since myLooper() returns null otherwise.
	 */
	public static void quitEventLoop() {
		Looper.myLooper().quit();
	}

	private static Runnable deliver = new DeliverEventsTask();
	
	/**
	 * Each post runs deliverEvents on the handler's thread, and the same shared Runnable is reused
	 * for every post.
	 */
	public static void signalThreadWithNativeEventLoop(final Handler handler) {
		handler.post(deliver);
	}

	public static void sendEvent(final long userptr, final int[] data) {
		postEvent(userptr, data);
	}

	/**
	 * Every event code other than 61 gives a periodic timer. The timer is scheduled at creation,
	 * on the calling thread's Looper.
	 */
	public static KDTimer kdSetTimer(final long millis, final int eventCode, final long eventUserPtr, final long callerThreadUserPtr) {
		// event code 61 marks a one-shot timer
		return new KDTimer(eventCode != 61, millis, eventUserPtr, callerThreadUserPtr);
	}

	/**
	 * Only the thread that created the timer can cancel it, and it gets 0. Other threads get -1
	 * and the timer keeps running.
	 */
	public static int kdCancelTimer(final KDTimer task) {
		if (task.callerThread.equals(Thread.currentThread())) {
			task.cancel();
			return 0;
		}
		return -1;
	}
	
	public static Object createTelephonyNetworkInfoRequest(final long userptr) {
		return new TelephonyNetworkInfoRequest(userptr);
	}
	
	public static void startListeningCurrentTelephonyNetwork() {
		// Keeps one listener instance so that stopListeningCurrentTelephonyNetwork unregisters the
		// same object.
		if (telephonyListener == null) {
			telephonyListener = new TelephonyListener();		
		}
		final TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(telephonyListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION);
	}
	
	public static void stopListeningCurrentTelephonyNetwork() {
		final TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(telephonyListener, PhoneStateListener.LISTEN_NONE);
	}
	
	public static Object createSignalStrengthRequest(final long userptr) {
		return new SignalStrengthRequest(userptr);
	}
	
	public static void startListeningTelephonySignalStrength() {
		if (signalStrengthListener == null) {
			signalStrengthListener = new SignalStrengthListener();
		}
		final TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
	}
	
	public static void stopListeningTelephonySignalStrength() {
		final TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(signalStrengthListener, PhoneStateListener.LISTEN_NONE);
	}
	
	public static Object createWifiScanRequest(final long userptr) {
		return new WifiScanRequest(userptr);
	}
	
	public static int getNetworkReachabilityStatus() {
		return NetworkReachabilityListener.getNetworkReachabilityStatus(applicationContext);
	}
	
	public static Object createNetworkReachabilityListener(final long userptr) {
		return new NetworkReachabilityListener(userptr, applicationContext);
	}
	
	public static Object createProximityListener(final long userptr) {
		return new ProximityListener(userptr, coreApplication);
	}
	
	private static void onNativeCrashed() {
		new RuntimeException("crashed here (native trace should follow after the Java trace)")
				.printStackTrace();
		System.err.println("App name is " + getAppNameFromNative());
		System.err.println("Build ID is " + getAppBuildIdFromNative());
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// Context rather than from an Activity.
		applicationContext.startActivity(new Intent(applicationContext, CrashHandler.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	private static void onNativeAssertionFailed(final String condition, final String file, final int line) {
		Intent i = new Intent(applicationContext, AssertHandler.class);
		i.putExtra("condition", condition);
		i.putExtra("file", file);
		i.putExtra("line", line);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		applicationContext.startActivity(i);
	}
	
	private static String getDeviceManufacturer() {
		String manufacturer = "Unknown";
		try {
			// Read by reflection, falling back to "Unknown" when the field cannot be read.
			manufacturer = (String) android.os.Build.class.getField("MANUFACTURER").get(new android.os.Build());
		} catch (Throwable e) { }
		return manufacturer;
	}
	
	/**
	 * Ids 0 to 8 map to platform, device and app param strings; any other id gives the empty
	 * string.
	 */
	private static String getString(final int id) {
		switch (id) {
		case 0:
			return "android";
		case 1:
			return android.os.Build.MODEL;
		case 2:
			return getDeviceManufacturer();
		case 3:
			return android.os.Build.VERSION.RELEASE;
		case 4:
			return getCoreApplicationParams().getAppName();
		case 5:
			return getCoreApplicationParams().getAppVersion();
		case 6:
			return getCoreApplicationParams().getAppBuildNumber();
		case 7:
			return getCoreApplicationParams().getAppVcsNumber();
		case 8:
			return getCoreApplicationParams().getAppBuildDate();
		default:
			return "";
		}
	}
	
	static native void deliverEvents();
	
	private static native int init(int sdkVersion, String appName, String appVersion, String appBuildNumber, String appVcsNumber, String appBuildDate);

	private static native int shutdown();

	private static native void postEvent(final long userptr, final int[] intArray);
	
	static native void signalTimerFired(final long userptr);
	
	public static native String getAppBuildIdFromNative();
	
	public static native String getAppNameFromNative();
	
	public static boolean getIsDeviceIdSupported() {
		return isDeviceIdSupported;
	}
	
	public static String getDeviceId() {
		return DeviceIdReader.getDeviceId(applicationContext);
	}
	
	public static void setDeviceId(final String deviceId) {
		DeviceIdReader.storeDeviceIdIfAbsent(applicationContext, deviceId);
	}
	
	// Language comes from a string resource, Russian if it is empty
	public static String getLanguage() {
		final String language = applicationContext.getString(ColorIds2.COLOR_MAIN);
		if (language == null || language.length() == 0) {
			return RU_LANG;
		}
		return language;
	}

    public native static boolean isSameFile(String path1, String path2);
    
	public static String getRegion() {
		return applicationContext.getResources().getConfiguration().locale.getCountry();
	}
	
	public static Context getApplicationContext() {
		return applicationContext;
	}
	
	public static Object createCompass(final long userptr) {
		return new Compass(userptr);
	}
	
	/**
	 * Returns false for null or for a directory that is not writable. Otherwise it stores the root
	 * in system settings and remounts, so the new root takes effect at once.
	 */
	public static boolean setRootForShared(final String root) {
		
    	if (root == null) {
    		assert(false);
    	} else if (isDirWritable(root)) {
    		writeRootForSharedToGlobalSettings(root);
    		remountSharedFileSystem();
    		return true;
   		}
    	return false;
	}
	
	public static native int registerCurrentThread();
	
	public static native int unregisterCurrentThread();
	
	public static native void registerCurrentThreadAsMain();
	
	public static native void unregisterCurrentThreadAsMain();
	
	public static native void mountSharedFileSystem();
	
	public static native void unmountSharedFileSystem();
	
	private static native void remountSharedFileSystem();
	
	/**
	 * Build id fields are separated by ';', and the second field is split by ':'. Example: "x;b:v"
	 * gives branch "b" and version "v". An id without those separators throws
	 * ArrayIndexOutOfBoundsException in the two getters below.
	 */
	public static String[] getAppBuildIdSplited() {
		return getAppBuildIdFromNative().split(";");
	}
	
	public static String getAppBuildIdBranch() {
		String [] splited = getAppBuildIdSplited();
		// BUILD_VER and BUILD_BRANCH serve as array indexes: field 1 of the ';' split, then part 0
		// of the ':' split.
		String [] s = splited[BUILD_VER].split(":");
		return s[BUILD_BRANCH];
	}
	
	public static String getAppBuildIdVer() {
		String [] splited= getAppBuildIdSplited();
		String [] s = splited[BUILD_VER].split(":");
		return s[BUILD_VER];
	}

	/**
	 * Runs on the Handler of the thread that creates it. Cancelling only sets a flag that is
	 * checked when the posted run fires, so the pending post is not removed; it simply does
	 * nothing.
	 */
	public static class KDTimer implements Runnable {
		boolean isPeriodic;
		long eventuserptr;
		long delayTimeMs;
		boolean isCancelled;
		Thread callerThread = Thread.currentThread();
		long callerThreadId;
		
		Handler handler;

		KDTimer(final boolean isPeriodic, final long delayTimeNs, final long eventuserptr, final long callerThreadId) {
			this.callerThreadId = callerThreadId;
			this.isPeriodic = isPeriodic;
			// Converts nanoseconds to milliseconds by integer division, so 5,000,000,000 gives
			// 5000. Anything under 1,000,000 gives 0 and runs as soon as possible.
			this.delayTimeMs = delayTimeNs / 1000000;
			// new Handler() binds to the constructing thread's Looper, so that thread must already
			// have one.
			this.handler = new Handler();
			this.eventuserptr = eventuserptr;
			this.isCancelled = false;

			shoot();
		}

		void shoot() {
			handler.postDelayed(this, delayTimeMs);
		}

		void cancel() {
			isCancelled = true;
		}

		/**
		 * Reschedules before signalling native code so a periodic timer keeps its period; after
		 * cancel, neither step happens.
		 */
		public void run() {
			if (!isCancelled) {
				if (isPeriodic) {
					shoot();
				}
				CoreApplication.signalTimerFired(eventuserptr);
			}
		}

	}
}
