/*
 * Settings screen that shows a row and checkbox for each user option, saves them to the default
 * SharedPreferences and MapKitSettings, and lets the user move the map cache to another storage
 * root. onCreate loads each checkbox from stored values and registers with the cache download
 * manager. Every click goes through onClick, which updates the toggles and then writes all values
 * back together. Moving the cache runs through chooseCacheLocation, a storage dialog, and
 * moveCacheTo, which may start and bind MoveCacheService. That service reports progress back
 * through the ProgressViewer methods, and the flow ends with restartAppWithAlert.
 */
package ru.yandex.yandexmapt.mainmenu.settings;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.cache.MoveCacheService;
import ru.yandex.yandexmapt.map.cachedownload.AbstractManager;
import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.CacheDownloadManager;
import unnamed.DownloadStateListener;
import unnamed.MapDiagnostics;
import unnamed.MapListListener;
import unnamed.StateStrings;

/**
 * Serves as the click listener for every row and checkbox, as a cache-manager listener (used only
 * to learn whether download jobs exist), and as the progress viewer for MoveCacheService.
 */
public class ExtendedSettingsActivity extends MetricaActivity implements View.OnClickListener, DownloadStateListener, MapListListener, MoveCacheService.ProgressViewer {
	
	private View wifiOnlyRow;
	CheckBox wifiOnlyCheck;
	private View brandingRow;
	private CheckBox freeInternetCheck;
	private View tiltRow;
	CheckBox tiltCheck;
	private View panelRow;
	CheckBox panelCheck;	
	
	/**
	 * Created only when the user confirms a cache move and never reset to null afterwards, so
	 * onResume uses it as a marker that a move was started.
	 */
	ProgressDialog progressDialog;
	MoveCacheService moveCacheService;
	Intent moveIntent;
	AbstractManager cacheManager;
	/**
	 * Starts false in onCreate and becomes true once a state request reports any jobs; nothing
	 * sets it back, so after that the storage row stays blocked for this activity instance.
	 */
	private boolean jobsActive;
	private View volumeZoomRow;
	CheckBox volumeZoomCheck;
	private View askExitRow;
	CheckBox askExitCheck;
	private View thinRouteRow;
	CheckBox thinRouteCheck;
	private View rerouteRow;
	CheckBox rerouteCheck;
	private View cameraRow;
	CheckBox cameraCheck;
	private View storageRow;
	/**
	 * Kept so chooseCacheLocation can refuse to open a second storage dialog while one is already
	 * showing.
	 */
	private AlertDialog storageDialog;

	
	/**
	 * Bound from the move-confirmation button; on connect, the service is told to send progress to
	 * this activity.
	 */
	protected ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			MoveCacheService.LocalBinder binder = (MoveCacheService.LocalBinder) service;
			moveCacheService = binder.getService();
			moveCacheService.setProgressViewer(ExtendedSettingsActivity.this);
		}

		// Clears the viewer before dropping the reference; the progress dialog is also closed,
		// since no further updates can arrive.
		@Override
		public void onServiceDisconnected(ComponentName className) {
			moveCacheService.setProgressViewer(null);
			moveCacheService = null;
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	};

	/**
	 * Preference keys shared with other code; renaming one makes the stored value look unset and
	 * the default below applies.
	 */
	public final static String KEY_VOLUME_ZOOM = "key.volume.zoom";
	public final static String KEY_ASK_TO_EXIT = "key.ask.to.exit";
	public final static String KEY_AUTO_REROUTING = "key.auto.rerouting";
	public final static String KEY_CAMERA_NOTIFICATION = "key.camera.notification";
	public final static String KEY_PATH_TO_CACHE = "key.path.to.cache";
	public final static String KEY_WIFI_ONLY_CACHE_DOWNLOAD = "key.wifi.only.cache.download";
	public final static String KEY_HIDE_SCREEN_BUTTONS = "key.hide.screensbuttons";
	public final static String KEY_FREE_INTERNET = "key.free.internet";
	public final static String KEY_HAVE_BRANDING = "key.have.branding";
	public final static String KEY_BRANDING_SUBTITLE = "key.branding.subtitle";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.extended_settings_activity);

		// Defaults differ by option: volume zoom, ask-to-exit and hidden buttons default off,
		// while rerouting, camera alerts, Wi-Fi-only downloads and free internet default on.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A fresh MapKitSettings is used here only to read the thin-route and 3D-tilt values;
		// onClick writes them back with store().
		MapKitSettings mapKitSettings = new MapKitSettings();
		cacheManager = CacheDownloadManager.getInstance(this);
		cacheManager.addCallback(this);
		((CacheDownloadManager) cacheManager).addMapListListener((MapListListener) this);
		
		// Asking for job state fills jobsActive through onStateRequestCompleted, which must happen
		// before the user may change the cache path.
		if (((CacheDownloadManager) cacheManager).hasPendingJobs())
			cacheManager.requestStateOnlyJobs();
		
		jobsActive = false;

		volumeZoomRow = findViewById(R.id.layout_only_wifi);
		volumeZoomRow.setOnClickListener(this);

		volumeZoomCheck = (CheckBox) findViewById(R.id.checkbox_volume_zoom);
		volumeZoomCheck.setOnClickListener(this);
		volumeZoomCheck.setChecked(prefs.getBoolean(KEY_VOLUME_ZOOM, false));

		askExitRow = findViewById(R.id.layout_ask_exit);
		askExitRow.setOnClickListener(this);
		
		askExitCheck = (CheckBox) findViewById(R.id.checkbox_ask_exit);
		askExitCheck.setOnClickListener(this);
		askExitCheck.setChecked(prefs.getBoolean(KEY_ASK_TO_EXIT, false));
		
		thinRouteRow = findViewById(R.id.layout_thin_route);
		thinRouteRow.setOnClickListener(this);
		
		thinRouteCheck = (CheckBox) findViewById(R.id.checkbox_thin_route);
		thinRouteCheck.setOnClickListener(this);
		thinRouteCheck.setChecked(mapKitSettings.isThinRoute);
		
		rerouteRow = findViewById(R.id.layout_auto_rerouting);
		rerouteRow.setOnClickListener(this);

		rerouteCheck = (CheckBox) findViewById(R.id.checkbox_auto_rerouting);
		rerouteCheck.setOnClickListener(this);
		rerouteCheck.setChecked(prefs.getBoolean(KEY_AUTO_REROUTING, true));

		cameraRow = findViewById(R.id.layout_camera_notification);
		cameraRow.setOnClickListener(this);

		cameraCheck = (CheckBox) findViewById(R.id.checkbox_camera_notification);
		cameraCheck.setOnClickListener(this);
		cameraCheck.setChecked(prefs.getBoolean(KEY_CAMERA_NOTIFICATION, true));
		
		tiltRow = findViewById(R.id.layout_3dtilt);
		tiltRow.setOnClickListener(this);
		
		tiltCheck = (CheckBox) findViewById(R.id.checkbox_3dtilt);
		tiltCheck.setOnClickListener(this);
		tiltCheck.setChecked(mapKitSettings.is3dRotation);

		storageRow = findViewById(R.id.layout_storage);
		storageRow.setOnClickListener(this);
		
		wifiOnlyRow = findViewById(R.id.layout_wifionly);
		wifiOnlyRow.setOnClickListener(this);

		wifiOnlyCheck = (CheckBox) findViewById(R.id.checkbox_wifionly);
		wifiOnlyCheck.setOnClickListener(this);
		wifiOnlyCheck.setChecked(prefs.getBoolean(KEY_WIFI_ONLY_CACHE_DOWNLOAD, true));
		
		// The branding row exists in the layout but is revealed and wired only when
		// KEY_HAVE_BRANDING is set. Otherwise freeInternetCheck stays null, and onClick skips the
		// free-internet preference.
		if (prefs.getBoolean(KEY_HAVE_BRANDING, false))
		{
		    brandingRow = findViewById(R.id.layout_branding);
		    brandingRow.setOnClickListener(this);
		    
		    freeInternetCheck = (CheckBox) brandingRow.findViewById(R.id.checkbox_branding);
		    freeInternetCheck.setOnClickListener(this);
		    freeInternetCheck.setChecked(prefs.getBoolean(KEY_FREE_INTERNET, true));
		    
		    
		    // The preference holds a string resource id; a negative value, including the -1
		    // default, hides the subtitle instead of showing text.
		    int title = prefs.getInt(KEY_BRANDING_SUBTITLE, -1);
		    
		    TextView subtitle = (TextView) brandingRow.findViewById(R.id.branding_subtitle);
		    if (title >=0)
		        subtitle.setText(title);
		    else
		        subtitle.setVisibility(View.GONE); 
		    
		    brandingRow.setVisibility(View.VISIBLE);
		}
		
		panelRow = findViewById(R.id.layout_button_panel);
		panelRow.setOnClickListener(this);

		panelCheck = (CheckBox) findViewById(R.id.checkbox_button_panel);
		panelCheck.setOnClickListener(this);
		panelCheck.setChecked(prefs.getBoolean(KEY_HIDE_SCREEN_BUTTONS, false));	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Detaches from the service while in the background so progress updates are not pushed to a
	 * paused screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (moveCacheService != null)
			moveCacheService.setProgressViewer(null);
	}

	/**
	 * If a copy is still running, progress display resumes. If a move was started (progressDialog
	 * exists) but no copy is running anymore, the move is treated as finished, so the dialog
	 * closes and the restart prompt appears.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if((moveCacheService != null) && (moveCacheService.copyInProgress()))
    		moveCacheService.setProgressViewer(this);
    	else if (progressDialog != null){
    		progressDialog.dismiss();
    		restartAppWithAlert();
    	}
	}

	@Override
	public boolean onSearchRequested() {
		// preventing from search press
		return false;
	}

	/**
	 * Unregisters both listener roles added in onCreate so the manager keeps no reference to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		cacheManager.removeCallback(this);
		((CacheDownloadManager) cacheManager).removeMapListListener((MapListListener) this);
		super.onDestroy();
	}

	/**
	 * A CheckBox flips its own state before this runs, so direct checkbox clicks only report an
	 * event, while row clicks flip the matching checkbox by hand. Whatever branch runs, all
	 * preferences and MapKitSettings are then rewritten from the current checkbox states.
	 */
	@Override
	public void onClick(View view) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
		// Undoes the automatic flip on the Wi-Fi checkbox so the Wi-Fi branch below sees the state
		// from before the click and can ask for confirmation before turning it off.
		if (wifiOnlyCheck == view)
			wifiOnlyCheck.setChecked(!wifiOnlyCheck.isChecked());
		
		if (volumeZoomRow == view) {
			volumeZoomCheck.setChecked(!volumeZoomCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-change-zoom-by-volume-buttons", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(volumeZoomCheck.isChecked()));
            }});
				
		} else if (askExitRow == view) {
			askExitCheck.setChecked(!askExitCheck.isChecked());
			
			MapApplication.sendEvent("settings.settings.set-confirm-exit", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(askExitCheck.isChecked()));
            }});
		} else if (thinRouteRow == view) {
			thinRouteCheck.setChecked(!thinRouteCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-thin-route-line", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(thinRouteCheck.isChecked()));
            }});
		} else if (rerouteRow == view) {
			rerouteCheck.setChecked(!rerouteCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-route-rebuild", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(rerouteCheck.isChecked()));
            }});
		} else if (cameraRow == view) {
			cameraCheck.setChecked(!cameraCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-camera-alert", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(cameraCheck.isChecked()));
            }});
		} else if (storageRow == view) {
			// The storage path can change only when no MoveCacheService copy is running and no
			// download jobs were reported; otherwise an alert explains why.
			if((moveCacheService != null) && (moveCacheService.copyInProgress()))
				showAlert(getString(R.string.BS_WARNING_DUPLICATE_SERVICE_RUNNING));
			else if (jobsActive)
				showAlert(getString(R.string.FTR_CANNOT_CHANGE_CACHE_PATH_WITH_ACTIVE_JOBS));
			else
			{
				MapApplication.reportEvent("settings.show-map-storage-view");
				
				CoreApplication.getRootForShared();
				
				chooseCacheLocation();
			}
		} else if (wifiOnlyRow == view || wifiOnlyCheck == view) {
			if (wifiOnlyCheck.isChecked())
				showWifiWarning();
			else 
			{
				wifiOnlyCheck.setChecked(true);
				((CacheDownloadManager) cacheManager).updateGprsSettings(false);	
				
				MapApplication.sendEvent("settings.set-download-map-on-wifi", new HashMap<String, String>() {{
	                put("state", StateStrings.toOnOff(wifiOnlyCheck.isChecked()));
	            }});
			}
		} else if (brandingRow == view) {
		    // The row toggles the checkbox first, so the dialog gets the new state; a direct
		    // checkbox click already has it.
		    freeInternetCheck.setChecked(!freeInternetCheck.isChecked());
		    showConfirmDialog(freeInternetCheck.isChecked());
		} else if (freeInternetCheck == view) {
		    showConfirmDialog(freeInternetCheck.isChecked());
		} else if (tiltRow == view) {
			tiltCheck.setChecked(!tiltCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-map-tilt", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(tiltCheck.isChecked()));
            }});
		} else if (panelRow == view) {
			panelCheck.setChecked(!panelCheck.isChecked());
			
			MapApplication.sendEvent("settings.set-botton-panel-appearance", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(panelCheck.isChecked()));
            }});
		} else if (volumeZoomCheck == view) {
			MapApplication.sendEvent("settings.set-change-zoom-by-volume-buttons", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(volumeZoomCheck.isChecked()));
            }});
		} else if (askExitCheck == view) {
			MapApplication.sendEvent("settings.settings.set-confirm-exit", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(askExitCheck.isChecked()));
            }});
		} else if (thinRouteCheck == view) {
			MapApplication.sendEvent("settings.set-thin-route-line", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(thinRouteCheck.isChecked()));
            }});
		} else if (rerouteCheck == view) {
			MapApplication.sendEvent("settings.set-route-rebuild", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(rerouteCheck.isChecked()));
            }});
		} else if (cameraCheck == view) {
			MapApplication.sendEvent("settings.set-camera-alert", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(cameraCheck.isChecked()));
            }});
		} else if (tiltCheck == view) {
			MapApplication.sendEvent("settings.set-map-tilt", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(tiltCheck.isChecked()));
            }});
		} else if (panelCheck == view) {
			MapApplication.sendEvent("settings.set-botton-panel-appearance", new HashMap<String, String>() {{
                put("state", StateStrings.toOnOff(panelCheck.isChecked()));
            }});
		}
		
		// Every tracked option is written on each click, not just the one that changed; commit()
		// writes synchronously before the MapKitSettings update.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_VOLUME_ZOOM, volumeZoomCheck.isChecked());
		editor.putBoolean(KEY_ASK_TO_EXIT, askExitCheck.isChecked());
		editor.putBoolean(KEY_AUTO_REROUTING, rerouteCheck.isChecked());
		editor.putBoolean(KEY_CAMERA_NOTIFICATION, cameraCheck.isChecked());		
		editor.putBoolean(KEY_WIFI_ONLY_CACHE_DOWNLOAD, wifiOnlyCheck.isChecked());	
		editor.putBoolean(KEY_HIDE_SCREEN_BUTTONS, panelCheck.isChecked());
		// Null when the branding row was never set up, in which case the free-internet value and
		// server configuration are left untouched.
		if (freeInternetCheck != null){
	        editor.putBoolean(KEY_FREE_INTERNET, freeInternetCheck.isChecked());
	        AppConfig.configureServer (freeInternetCheck.isChecked()); 
		}
		editor.commit();
		
		// defaultStartupHost is reset from AppInfo on every store. isHD is read from this new
		// instance, not from any checkbox, when the manager's HD setting is updated.
		MapKitSettings mapKitSettings = new MapKitSettings();
		mapKitSettings.defaultStartupHost = AppInfo.getApiUrl();
		mapKitSettings.isThinRoute = thinRouteCheck.isChecked();
		mapKitSettings.is3dRotation = tiltCheck.isChecked();
		mapKitSettings.store();	
		((CacheDownloadManager) cacheManager).updateHdSettings(mapKitSettings.isHD);
	}

	/**
	 * Shows an information-only dialog whose text depends on the free-internet state; OK just
	 * closes it and changes nothing.
	 */
	private void showConfirmDialog(boolean isBranding) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        int message = isBranding ? R.string.BS_ALREADY_BUY_PRO_VERSION : R.string.FTBS_ALREADY_BUY_PRO_VERSION;
        builder.setMessage(message).setCancelable(true).setPositiveButton(R.string.BS_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        
    }

    /**
     * On API 19 and above, a non-empty getExternalFilesDirs result whose first entry is non-null
     * selects the radio-list chooser. Older systems, or a null first entry, fall back to a
     * free-text path editor.
     */
    private void chooseCacheLocation() {
		if ((storageDialog == null) || (!storageDialog.isShowing()))
		{
			boolean hasSecondSD = false;
			
			// getExternalFilesDirs exists only from API 19, so the version check must come before
			// the call.
			if (Build.VERSION.SDK_INT >= 19)
			{
			    File[] externalPaths = this.getExternalFilesDirs(null);
				
				if ((externalPaths != null) && (externalPaths.length > 0) && (externalPaths[0] != null))
					hasSecondSD = true;
			}
			
			if (hasSecondSD)
				showStorageChooser();
			else
				showPathEditor();
		}
	}
	
	/**
	 * Holds the storage roots in the same order as the radio buttons added to the chooser group,
	 * so a child index maps straight to a path.
	 */
	ArrayList<String> storagePaths = new ArrayList<String>();

    /**
     * Rebuilds the list of storage roots each time it opens, so entries from an earlier dialog
     * cannot shift indexes.
     */
    private void showStorageChooser() {
    	storagePaths.clear();
    	
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(R.string.FTR_CHOOSE_STORAGE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.cache_location_dialog, null);
		builder.setView(content);

		final RadioGroup group = (RadioGroup) content.findViewById(R.id.cache_locations);
		
	    String currentDir = CoreApplication.getRootForShared();
	    
	    // Entry 0 is added unconditionally; chooseCacheLocation only calls this after checking
	    // that it is non-null.
	    final File[] externalPaths = this.getExternalFilesDirs(null);
	    int i = 0;
	    
		String paths0 = CoreApplication.getRootSDCardPathFromAppPath(externalPaths[i].getAbsolutePath());
		storagePaths.add(paths0);
		
		RadioButton radio = (RadioButton) inflater.inflate(R.layout.radio_button, null);
		radio.setId(i);
				
		String storageLabel;
		
		// The primary storage is labelled as an SD card when the platform reports it removable,
		// and as a memory card otherwise.
		if (Environment.isExternalStorageRemovable())
			storageLabel = getString(R.string.FTR_CACHE_TO_SD);
		else
			storageLabel = getString(R.string.FTR_MEMORY_CARD);
		radio.setText(storageLabel);
		
		group.addView(radio);

		if (isSameLocation(currentDir, paths0))
			radio.setChecked(true);
		
		i++;
	    
	    // Null entries are skipped without a radio button or path, which keeps child order and
	    // storagePaths aligned.
	    for ( ; i < externalPaths.length; i++)
		    if (externalPaths[i] != null){
				radio = (RadioButton) inflater.inflate(R.layout.radio_button, null);
				radio.setId(i);
				
				String path = CoreApplication.getRootSDCardPathFromAppPath(externalPaths[i].getAbsolutePath());
				
				storageLabel = getString(R.string.FTR_CACHE_TO_SD);

				// Secondary entries get a numeric suffix from index 2 upward: index 1 reads just
				// as the SD label, index 2 as that label followed by " 2".
				if (i > 1)
					storageLabel += " " + i;
				
				radio.setText(storageLabel);

				if (isSameLocation(path, currentDir))
					radio.setChecked(true);
				
				group.addView(radio);
				storagePaths.add(path);
		    }
		
		builder.setNegativeButton(R.string.BS_CANCEL, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		
		// The radio id is the array index, but the path is looked up by child position. For
		// example, if entry 1 is null and entry 2 exists, that button has id 2 yet child index 1,
		// which matches storagePaths.get(1).
		builder.setPositiveButton(R.string.FTR_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			    int id = group.getCheckedRadioButtonId();
			    View radioButton = group.findViewById(id);
			    // With nothing selected, the lookup gives no child and indexOfChild returns -1, so
			    // the range check keeps the dialog open and nothing moves.
			    int idx = group.indexOfChild(radioButton);
			    
			    if (idx >= 0 && idx < storagePaths.size()) {
			        String path = storagePaths.get(idx);
	                moveCacheTo(path);
	                
	                dialog.dismiss();
			    }
			}
		});
		
		storageDialog = builder.create();
		storageDialog.show();
    }

    /**
     * Free-text variant: pre-filled with the current shared root, with the typed text passed
     * straight to moveCacheTo.
     */
    private void showPathEditor() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(R.string.FTR_CHOOSE_STORAGE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.cache_location_edittext_dialog, null);
        final TextView pathView = (TextView) content.findViewById(R.id.cache_location);
		pathView.setText(CoreApplication.getRootForShared());
		
		builder.setView(content);
		
		builder.setNegativeButton(R.string.BS_CANCEL, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		
		builder.setPositiveButton(R.string.FTR_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String path = pathView.getText().toString();
				moveCacheTo(path);
				dialog.dismiss();
			}
		});
		
		storageDialog = builder.create();
		storageDialog.show();
    }

    /**
     * The new root is set and the download manager updated before any files are copied; a failure
     * to set it stops with a toast and leaves everything else alone. Copying is skipped when the
     * location is unchanged, the source is not a directory, the source is empty, or a
     * whole-directory rename succeeds.
     */
    private void moveCacheTo(String f) {
        String current = CoreApplication.getRootForShared();
        String next = CoreApplication.getRootSDCardPathFromAppPath(f);
        
        // The path passed in is reduced to its storage root first, so both dialogs can pass either
        // a root or an app-specific directory.
        boolean nextMap = CoreApplication.setRootForShared(next);
        
        if (!nextMap) {
        	Toast.makeText(this, R.string.FTR_CACHE_MOVING_ERROR, Toast.LENGTH_LONG).show();
        } else {
	        ((CacheDownloadManager) cacheManager).updatePathToCacheSettings();
	        
	        // if we copy to the same folder
	        if (isSameLocation(current, next))
	        	return;
	        
	        File srcPath = new File(current);
	        
	        if (!srcPath.isDirectory())
	        	return;
	        
	        // if cache is empty
	        if (MapDiagnostics.getDirectorySize(srcPath) == 0)
	        	return;
	        
	        // try to rename the whole cache directory first
	        if (srcPath.renameTo(new File(next)))
	        	return;
	        
	        // Only reached when a plain rename failed, meaning a slower copy by MoveCacheService
	        // is needed.
	        moveIntent = new Intent(this, MoveCacheService.class);
	        // The service gets both the app data folders below each root and the roots themselves.
	        String srcFolder = current + "/Android/data/ru.yandex.yandexmapt/";
	        String dstFolder = next + "/Android/data/ru.yandex.yandexmapt/";
	        
	        moveIntent.putExtra("destination_folder", dstFolder);
	        moveIntent.putExtra("source_folder", srcFolder);
	        moveIntent.putExtra("source_root", current);
	        moveIntent.putExtra("destination_root", next);
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.FTR_CACHE_MOVE_WARNING));
			// Shows the progress dialog before binding, so progress can be displayed as soon as
			// the service connects. If a service connection already exists, it is pointed at this
			// activity at once.
			builder.setPositiveButton(R.string.FTR_CACHE_MOVE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					progressDialog = new ProgressDialog(ExtendedSettingsActivity.this);
					progressDialog.setTitle(getString(R.string.FTR_CACHE_MOVING));
					progressDialog.setMessage("...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setProgress(0);
					progressDialog.setMax(100);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					
					if (moveCacheService != null)
						moveCacheService.setProgressViewer(ExtendedSettingsActivity.this);

					// Binding delivers the service reference for progress callbacks; startService
					// is what actually hands over the folder extras.
					bindService(new Intent(ExtendedSettingsActivity.this, MoveCacheService.class),
							serviceConnection, Context.BIND_AUTO_CREATE);

					startService(moveIntent);
					dialog.dismiss();
				}
			});

			// Declining the copy still leaves the new root in place, so the app is restarted
			// without moving old files.
			builder.setNegativeButton(R.string.BS_CONTINUE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					restartAppWithAlert();
				}
			});
			builder.show();
        }
    }
    
    /**
     * Treats null as "different". One trailing slash is removed from each side before a
     * case-insensitive compare, with CoreApplication.isSameFile as a second test. For example,
     * "/mnt/sdcard/" and "/MNT/sdcard" count as the same.
     */
    private boolean isSameLocation(String current, String next) {
    	if (current == null || next == null)
    		return false;
    	
    	if (current.endsWith("/"))
    		current = current.substring(0, current.length() - 1);
    	if (next.endsWith("/"))
    		next = next.substring(0, next.length() - 1);
    	
	    return current.equalsIgnoreCase(next) ||
	            CoreApplication.isSameFile(current, next);
    }

    /**
     * Confirming "delete" turns Wi-Fi-only off, saves it at once, and enables mobile downloads in
     * the manager. Cancel leaves the checkbox checked, as onClick already restored it.
     */
    private void showWifiWarning() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(R.string.BS_CONFIRM_DELETION_OF_UNCACHED_TILES);
        builder.setPositiveButton(R.string.BS_DELETE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wifiOnlyCheck.setChecked(false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(KEY_WIFI_ONLY_CACHE_DOWNLOAD, false);
                editor.commit();
                
                ((CacheDownloadManager) cacheManager).updateGprsSettings(true);
                
                MapApplication.sendEvent("settings.set-download-map-on-wifi", new HashMap<String, String>() {{
                    put("state", StateStrings.toOnOff(wifiOnlyCheck.isChecked()));
                }});
            }
        });
        builder.setNegativeButton(R.string.BS_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog wifiOnlyWarning = builder.create();
        wifiOnlyWarning.show();
    }
    
    @Override
    public void onMapListUpdated(int count) {}

    @Override
    public void onInstalledMapListUpdated(int count, int totalVersions) {}

    @Override
    public void onInstalledMapListCleared() {}

    @Override
    public void onJobStateUpdated(JobEvent[] stateEntries) {}

    @Override
    public void onWifiStateUpdated(boolean wifiConnected) {}

    /**
     * Any returned job entry marks jobs as active. An empty or null array leaves the flag as it
     * was.
     */
    @Override
    public void onStateRequestCompleted(MapList availableMaps, MapList installedMaps, JobInfo[] stateEntries) {
       if (stateEntries != null && stateEntries.length > 0)
    	   jobsActive = true;
    }

    /**
     * A refresh request is answered with another state-only job request, which can set jobsActive
     * again.
     */
    @Override
    public void onMapListRefreshRequested() {
    	cacheManager.requestStateOnlyJobs();
    }

    @Override
    public void onMapStateIdle() {}

	private void notifySettingChanged(String key, boolean enabled) {
	}

	/**
	 * Changes are posted with runOnUiThread so the dialog is only touched on the UI thread.
	 * Updates are ignored when no move dialog exists.
	 */
	@Override
	public void setProgressMessage(final String title, final String message, final int progress, final int total) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null){
					if (title != null)
						progressDialog.setTitle(title);
					
					// Messages are fitted to 80 characters. Longer ones keep their last 80
					// characters behind "...", so a 100-character path shows characters 20 to 99.
					// Shorter ones are padded with spaces to 80.
					if (message != null) {
						String m = message;
						if (m.length() > 80)
							m = "..." + m.substring(m.length() - 80, m.length());
						else if (m.length() < 80) {
							StringBuilder b = new StringBuilder(m);
							for (int i = m.length(); i < 80; i++)
								b.append(" ");
							m = b.toString();
						}
							
						progressDialog.setMessage(m);
					}
					
					// Max is set before progress so the new value is measured against the new
					// total rather than the old maximum.
					progressDialog.setMax(total);
					progressDialog.setProgress(progress);
				}
			}
		});
	}

	/**
	 * Called by the service when copying ends; it only dismisses the dialog and keeps the
	 * reference, which onResume relies on.
	 */
	@Override
	public void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if((progressDialog != null))
					progressDialog.dismiss();
			}
		});
	}

	/**
	 * Posted to the UI thread, so it can be called both from onClick and through the
	 * ProgressViewer interface.
	 */
	@Override
	public void showAlert(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ExtendedSettingsActivity.this)
		        .setPositiveButton(R.string.FTR_OK, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		        })
		        .setMessage(text)
		        .show();
			}
		});
	}

	/**
	 * Kills the process of the first running service whose class name matches the tile storage
	 * service, ignoring case, then shows an alert that cannot be cancelled. Its OK button reopens
	 * MapActivity with CLEAR_TOP and the restart marker, then finishes this screen.
	 */
	@Override
	public void restartAppWithAlert() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		
		// getRunningServices is called with Integer.MAX_VALUE so no running service is left out of
		// the search.
		for (int i = 0; i < serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo runningService = serviceList.get(i);
			if (runningService.service.getClassName().equalsIgnoreCase("ru.yandex.yandexmapt.cache.TileStorageService"))
			{
				int pid = runningService.pid;
			    android.os.Process.killProcess(pid);
				break;
			}
		}
		
		new AlertDialog.Builder(this).setPositiveButton(R.string.FTR_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(ExtendedSettingsActivity.this, MapActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.putExtra(MapActivity.RESTART_MARKER, true);
        		startActivity(intent);
        		finish();
        		dialog.cancel();
			}
		}).setMessage(getResources().getString(R.string.BS_THE_APPLICATION_TOOK_YOU_SOME_TIME)).setCancelable(false).show().setCanceledOnTouchOutside(false);
	}
}
