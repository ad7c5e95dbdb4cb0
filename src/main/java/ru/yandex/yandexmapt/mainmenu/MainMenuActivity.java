/*
 * Shows the main menu and sends each item to its screen. onCreate reads the map state the caller
 * passed in as extras: zoom, location, layers, two feature flags and the location data for the
 * feedback screen. It shows the download and feedback items only when their flags are set. onClick
 * passes the needed parts of that state to the screen it opens, and reports an event for every
 * item except feedback. onResume and onPause turn the promo library on and off, and a flag set
 * before opening the market stops the return from counting as a new menu appearance.
 */
package ru.yandex.yandexmapt.mainmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yandex.promolib.YPLAdPromoter;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;
import ru.yandex.yandexmapt.labels.LabelsListActivity;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import ru.yandex.yandexmapt.map.cachedownload.gui.DownloadCacheActivity;

import unnamed.AppConfig;

/**
 * Экран главного меню приложения.
 */
public class MainMenuActivity extends MetricaActivity implements View.OnClickListener{
	/**
	 * Extra keys the caller uses to pass state in. currentZoomKey is also reused when opening the
	 * bookmarks list.
	 */
	public static final String myLocationKey = "key.my.location";
	public static final String currentZoomKey = "key.current.zoom";
	public static final String downloadCacheEnableKey = "key.download.cache.enable";
	public static final String mtsFeadbackEnableKey = "key.mts.feadback.enable";

	private View bookmarksButton;
	private View downloadButton;
	private View mtsFeedbackButton;
	private View moreAppsButton;
	private View settingsButton;
	private View aboutButton;
	private int zoom;
    private Point myLocation;
    private String mapLayers;
    private boolean downloadCacheEnabled;
	private boolean mtsFeedbackEnabled;
	private String mtsLocationType;
	private GeoPoint mtsLocation;
	/**
	 * Set just before the market is opened. onResume reads it to skip the "menu.appear" event
	 * once, then clears it.
	 */
	private boolean returningFromMarket = false;

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_menu_activity);

		Intent intent = getIntent();
		mtsLocationType = intent.getStringExtra("key.mts.location.type");
		mtsLocation = intent.getParcelableExtra("key.mts.location.geopoint");

		// Falls back to zoom 12 when the caller passes no zoom.
		zoom = intent.getIntExtra(currentZoomKey, 12);
		myLocation = intent.getParcelableExtra(myLocationKey);
		mapLayers = intent.getStringExtra("map_layers");
		// Both flags default to false, so their items stay hidden unless the caller turns them on.
		downloadCacheEnabled = intent.getBooleanExtra(downloadCacheEnableKey, false);
		mtsFeedbackEnabled = intent.getBooleanExtra(mtsFeadbackEnableKey, false);

        bookmarksButton = findViewById(R.id.main_menu_activity_bookmarks_item);
        bookmarksButton.setOnClickListener(this);

        downloadButton =  findViewById(R.id.main_menu_activity_dowinload_item);
        // The listener is attached only when the item is visible.
        if (downloadCacheEnabled) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
		mtsFeedbackButton = findViewById(R.id.main_menu_activity_feadback_item);
		if (mtsFeedbackEnabled) {
			mtsFeedbackButton.setVisibility(View.VISIBLE);
			mtsFeedbackButton.setOnClickListener(this);
		} else {
			mtsFeedbackButton.setVisibility(View.GONE);
		}
        settingsButton = findViewById(R.id.main_menu_activity_settings_item);
        settingsButton.setOnClickListener(this);

        moreAppsButton = findViewById(R.id.main_menu_activity_more_apps_item);
        moreAppsButton.setOnClickListener(this);

		// Builds without a market hide the item, because its only action is a market search.
		if (AppConfig.isNoMarket()) {
			moreAppsButton.setVisibility(View.GONE);
		}

        aboutButton = findViewById(R.id.main_menu_activity_about_item);
        aboutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bookmarksButton) {
			MapApplication.reportEvent("menu.open-bookmarks-view");
			Intent intent = new Intent().setClass(this, LabelsListActivity.class);
			intent.putExtra(currentZoomKey, zoom);
			startActivity(intent);
		} else if (v == downloadButton) {
			MapApplication.reportEvent("menu.open-download-maps-view");
			Intent intent = new Intent(this, DownloadCacheActivity.class);
            // The location is optional. Without it the download screen gets no "lat" or "lon"
            // extras.
            if (myLocation != null) {
		        intent.putExtra("lat", myLocation.x);
                intent.putExtra("lon", myLocation.y);
            }
			intent.putExtra("map_layers", mapLayers);
			startActivity(intent);
		} else if (v == settingsButton) {
			MapApplication.reportEvent("menu.open-settings-view");
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (v == moreAppsButton) {
			MapApplication.reportEvent("about.open-more-yandex-apps");
			Uri uri = Uri.parse("market://search?q=pub:%22%D0%AF%D0%BD%D0%B4%D0%B5%D0%BA%D1%81%22");
			Intent moreApps = new Intent(Intent.ACTION_VIEW, uri);
			moreApps.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				// Set before the call so the onResume that runs on return does not count as a menu
				// appearance.
				returningFromMarket = true;
				startActivityForResult(moreApps, 0);
			} catch (ActivityNotFoundException ex) {
				android.util.Log.e("AboutFragment", "probably no market", ex);
			}
		} else if (v == aboutButton) {
			MapApplication.reportEvent("menu.open-about-view");
			startActivity(new Intent().setClass(this, AboutActivity.class));
		} else if (v == mtsFeedbackButton) {
			// Passes on unchanged the location type and point this activity received from its
			// caller.
			Intent intent = new Intent().setClass(this, MtsFeadbackActivity.class);
			intent.putExtra("key.mts.location.type", mtsLocationType);
			intent.putExtra("key.mts.location.geopoint", mtsLocation);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activatePromo();
		// A normal resume reports "menu.appear". The first resume after the market only resets the
		// flag.
		if (!returningFromMarket) {
			MapApplication.reportEvent("menu.appear");
		}
		returningFromMarket = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		deactivatePromo();
	}

	/**
	 * Runs only when Downloader has a UUID. It tunes the library with the default config plus that
	 * UUID, then activates content for this activity.
	 */
	private void activatePromo() {
		if (Downloader.getUUID() != null) {
			YPLAdPromoter.tuneByConfig(YPLAdPromoter.newConfig()
				.loadDefault(this)
				.setUUID(Downloader.getUUID()));

			YPLAdPromoter yplAd = YPLAdPromoter.getInstance(this);
			yplAd.activateContent(this);
		}
	}

	/**
	 * Runs on every pause, even when activatePromo skipped activation because no UUID was
	 * available.
	 */
	private void deactivatePromo() {
		YPLAdPromoter yplAd = YPLAdPromoter.getInstance(this);
			yplAd.deactivateContent(this);
	}

}
