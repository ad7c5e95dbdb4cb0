/*
 * Activity that shows downloadable map caches in a two-page pager: an expandable grouped list
 * filtered by a search field, and a list built from installed maps. onCreate registers with a
 * shared download manager and either refreshes the map list or asks for state at once. Each state
 * reply goes to onStateRequestCompleted, which builds the adapters once, applies current job
 * progress and, if a download is waiting, checks free space before resuming it. Later job events
 * go through updateJobProgress, and row gestures start, pause, resume or erase jobs. The flags
 * awaitingMapState and pendingDownload decide what each state reply is used for.
 */
package ru.yandex.yandexmapt.map.cachedownload.gui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.map.cachedownload.AbstractManager;
import ru.yandex.yandexmapt.cachedownload.Datasource;
import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.Map;
import ru.yandex.yandexmapt.cachedownload.MapList;
import ru.yandex.yandexmapt.map.cachedownload.RemoteService;

import unnamed.DownloadStateListener;
import unnamed.CacheDownloadManager;
import unnamed.CityPagerAdapter;
import unnamed.DownloadEntry;
import unnamed.MapEntry;
import unnamed.MapItemHolder;
import unnamed.MapListAdapter;
import unnamed.MapListListener;
import unnamed.RangeGestureListener;
import unnamed.SearchResultAdapter;

public class DownloadCacheActivity extends MetricaActivity
        implements 
            ViewPager.OnPageChangeListener,
            TextWatcher,
            AdapterView.OnItemClickListener,
            ExpandableListView.OnChildClickListener,
            DownloadStateListener, 
            MapListListener,
            RangeGestureListener {
	/**
	 * Same value as PROGRESS_SCALE, which is the value DownloadEntry.progress reaches when the
	 * downloaded bytes equal the total.
	 */
	public static final int MAX_PROGRESS = 100000;

	/**
	 * Read in onCreate and again in onNewIntent; when absent, -1 means no map is preselected.
	 */
	public static final String EXTRA_MAP_ID = "key.map.id";

	/**
	 * Latitude and longitude arrive as longs in projected units and are converted with
	 * CoordConversion.toLL. A missing extra defaults to -1, and any negative value leaves center
	 * unset.
	 */
	public static final String EXTRA_LAT = "lat";

	public static final String EXTRA_LON = "lon";

    /**
     * Parsed with MapLayer.parseLayers and handed to both list adapters.
     */
    public static final String EXTRA_MAP_LAYERS = "map_layers";

    /**
     * Scale for DownloadEntry.progress, so a finished job reads 100000 rather than 100.
     */
    private static final int PROGRESS_SCALE = 100000;

    /**
     * Comes from CacheDownloadManager.getInstance and is cast to CacheDownloadManager wherever
     * map-list listener or update checks are needed.
     */
    AbstractManager downloadManager;

    /**
     * Indeterminate loading dialog shown from onCreate. It is dismissed by the first awaited state
     * reply or by a map list error.
     */
    ProgressDialog progressDialog;

    /**
     * Set by onInstalledMapListUpdated. While it is not -1, the next awaited reply rebuilds only
     * the installed-map list and then resets it to -1.
     */
    private int installedMapId = -1;

    /**
     * Stays null when the layers extra is missing or empty.
     */
    private List<MapLayer> mapLayers;

    private int selectedMapId;

    /**
     * When center is null, filterNearbyMaps returns an empty list, so the nearby group starts
     * empty.
     */
    private GeoPoint center;

    /**
     * Set only by requestMapState and cleared by the next reply. Lists are built and job infos
     * applied only while it is true, so a reply asked for by confirmDownload does nothing but the
     * storage check.
     */
    private boolean awaitingMapState;

    /**
     * Inverse of the "key.wifi.only.cache.download" preference, which defaults to true, so mobile
     * data is refused until the user agrees in confirmDownload.
     */
    boolean mobileDataAllowed;
    
    /**
     * Together with pendingMapId and pendingDataId, set by confirmDownload and consumed by the
     * next state reply. requestMapState and the retry button clear it so their replies start no
     * download.
     */
    boolean pendingDownload;
    
    private int pendingMapId;
    
    private int pendingDataId;
    
    ViewPager viewPager;
    
    RadioButton firstTabButton;
    
    RadioButton secondTabButton;
    
    CityPagerAdapter pagerAdapter;
    
    MapListAdapter groupAdapter;
    
    private SearchResultAdapter searchAdapter;
    
    EditText searchEditText;

    private ImageButton clearSearchButton;

    /**
     * Entry currently expanded in the grouped list; updateSelectedGroup collapses it when another
     * entry is opened.
     */
    private MapEntry selectedGroup;

    /**
     * Same role as selectedGroup, but for the installed-map list.
     */
    private MapEntry selectedSearchItem;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.map_list);
		CoreApplication.setRootForShared(CoreApplication.getRootForShared());
		pagerAdapter = new CityPagerAdapter(this);
		viewPager = (ViewPager) findViewById(R.id.content);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		
		// Removes the default group arrow; rows show their own expand state through
		// toggleGroupExpanded.
		ExpandableListView expandableList =  pagerAdapter.getExpandableList();
		expandableList.setGroupIndicator(null);
		expandableList.setOnChildClickListener(this);
		ListView listView = pagerAdapter.getListView();
		listView.setOnItemClickListener(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mobileDataAllowed = !prefs.getBoolean("key.wifi.only.cache.download", true);
		final Intent intent = getIntent();

		selectedMapId = intent.getIntExtra(EXTRA_MAP_ID, -1);

		final long lat = intent.getLongExtra(EXTRA_LAT, -1);

		final long lon = intent.getLongExtra(EXTRA_LON, -1);

		// Both coordinates must be non-negative, so the -1 defaults of a missing extra leave
		// center null.
		if ((lat >= 0) && (lon >= 0))
		{
			final Point point = new Point(lat, lon);
			center = CoordConversion.toLL(point);
		}

        final String mapLayerString = intent.getStringExtra(EXTRA_MAP_LAYERS);

		if ((mapLayerString != null) && (mapLayerString.length() > 0))
		{
			mapLayers = MapLayer.parseLayers(mapLayerString);
		}

		// Both callbacks are registered before any request, so the reply to updateMapList or
		// requestState reaches this activity. onDestroy removes them in the same pairing.
		downloadManager = CacheDownloadManager.getInstance(this);

		((AbstractManager) downloadManager).addCallback(this);
		((CacheDownloadManager)downloadManager).addMapListListener(this);

		// A map list refresh answers through onMapListUpdated, which then calls requestMapState;
		// otherwise state is asked for straight away.
		if (((CacheDownloadManager)downloadManager).needsMapListUpdate())
		{
			pendingDownload = false;
			downloadManager.updateMapList();
		}
		else
		{
			requestMapState();
		}
		// Shown after the request starts, while the reply is always delivered through callbacks.
		// Cancelling it, for example with the back key, finishes the activity.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.map_list_loading), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the search key while the loading dialog shows; other keys pass on,
				// so back still cancels.
				boolean handled = dialog == progressDialog && keyCode == KeyEvent.KEYCODE_SEARCH;
				return handled;
			}
		});
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
		firstTabButton = (RadioButton) findViewById(R.id.tab_first);
		// Tab clicks move the pager with smooth scrolling; onPageSelected keeps the radio buttons
		// in step when the user swipes instead.
		firstTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstTabButton.setChecked(true);
				viewPager.setCurrentItem(0, true);
			}
		});
		firstTabButton.requestFocus();
		secondTabButton = (RadioButton) findViewById(R.id.tab_second);
		secondTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				secondTabButton.setChecked(true);
				viewPager.setCurrentItem(1, true);
			}
		});
		// The search field and its clear button live in the pager adapter's first page, so the
		// adapter must already exist here.
		View view = pagerAdapter.getFirstPage();
		searchEditText = (EditText)view.findViewById(R.id.edit_text);
		searchEditText.addTextChangedListener(this);
		clearSearchButton = (ImageButton)view.findViewById(R.id.clear_search_button);
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text runs afterTextChanged, which hides this button and clears the
				// filter.
				searchEditText.setText("");
			}
		});
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MapApplication.reportEvent("download-maps.appear");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		selectedMapId = intent.getIntExtra(EXTRA_MAP_ID, -1);
	}

	@Override
	protected void onDestroy() {
		downloadManager.removeCallback(this);

        ((CacheDownloadManager)downloadManager).removeMapListListener(this);

		super.onDestroy();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Typing before the first awaited state reply does nothing, because groupAdapter is
		// created there.
		if (s != null && groupAdapter != null) {
			if (s.toString().length() > 0) {
				// The button is GONE only while the field was empty, so the search event is
				// reported once per switch from empty to non-empty text, not on every keystroke.
				if (clearSearchButton.getVisibility() == View.GONE) {
					MapApplication.reportEvent("download-maps.search-city");
				}
				clearSearchButton.setVisibility(View.VISIBLE);
			} else {
				clearSearchButton.setVisibility(View.GONE);
			}
			Filter filter = groupAdapter.getFilter();
			final String text = s.toString();
			// Filtering runs asynchronously on groupAdapter only; the callback shows the
			// no-results message when nothing matches, using the text captured at the time of the
			// call.
			filter.filter(text, new Filter.FilterListener() {
				@Override
				public void onFilterComplete(int count) {
					if (count == 0) {
						pagerAdapter.showMessage(true, text);

					} else {
						pagerAdapter.showMessage(false, text);
					}
				}
			});

		}
	}
	
	@Override
	public boolean onSearchRequested() {
		searchEditText.requestFocus();
		// Returning false keeps the system search UI from opening; the key only focuses the
		// in-page field.
		return false;
	}

	@Override
	public void onMapListRefreshRequested() {
		downloadManager.updateMapList();
	}

	@Override
	public void onMapStateIdle() {

	}

	@Override
	public void onMapListUpdated(int errorCode) {
		// Codes 0 and 1 are both treated as success. Any other code shows a retry-or-close dialog
		// and removes the loading dialog.
		if ((errorCode == 0) || (errorCode == 1))
		{
			requestMapState();
		}
		else
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(getString(R.string.map_list_get_error)).setCancelable(false).setPositiveButton(R.string.map_list_get_error_retry_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					dialog.dismiss();
					pendingDownload = false;
					// Retrying repeats the map list refresh, and a success then leads back to
					// requestMapState.
					downloadManager.updateMapList();
				}
			}).setNegativeButton(R.string.map_list_get_error_close_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					dialog.dismiss();
					finish();
				}
			});

			final AlertDialog alert = builder.create();

			alert.show();

			if ((progressDialog != null) && (progressDialog.isShowing()))
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Clearing pendingDownload here keeps a reply meant for building the lists from also starting
	 * a download.
	 */
	private void requestMapState()
	{
		awaitingMapState = true;
		pendingDownload = false;
		downloadManager.requestState();
	}

	@Override
	public void onInstalledMapListUpdated(int mapId, int resultCode) {
		// resultCode is not checked; any update stores the map id and causes a rebuild of the
		// installed-map list on the next reply.
		android.util.Log.d("download_cache", "onInstalledMapListUpdated()");
		installedMapId = mapId;
		requestMapState();
	}

	@Override
	public void onInstalledMapListCleared() {

	}

	@Override
	public void onJobStateUpdated(JobEvent[] jobEvents) {
		// Events are applied in array order, so a later event for the same job overwrites the
		// state set by an earlier one.
		for (JobEvent event : jobEvents) {
			updateJobProgress(event.type, event.mapId, event.dataId, event.progressBytes, event.totalBytes);
		}
	}

	private void updateJobProgress(int ev, int mapId, int dataId, long progressInBytes,
			long totalInBytes) {
		Log.d("download_cache", "e="+ev+" mapId="+mapId + " dataId=" + dataId + " progr in bytes="+progressInBytes +" totalbytes=" + totalInBytes);
		// Events before the first awaited reply, or for maps and datasources not in the grouped
		// list, are dropped.
		if (groupAdapter == null) {
			return;
		}
	
		MapEntry map = groupAdapter.findMapById(mapId);

		if (map == null)
		{
			return;
		}

		DownloadEntry data = map.findDownload(dataId);

		if (data == null)
		{
			return;
		}

		// Scaled progress is written before the state switch, so every event, including failure,
		// removal and network events, overwrites data.progress. A zero total gives 0. Example:
		// 30,000 of 120,000 bytes gives 100000 * 30000 / 120000 = 25000.
		data.progress = (totalInBytes != 0L) ? (int) (PROGRESS_SCALE * progressInBytes / totalInBytes) : 0;

		// The percentage is clamped to 99 only when it goes past 100: 130 of 120 bytes gives 108,
		// shown as "99%", while exactly 120 of 120 still shows "100%".
		int progress = (totalInBytes != 0L) ? (int) (100 * progressInBytes / totalInBytes) : 0;

		if (progress > 100)
		{
			progress = 99;
		}

		data.statusText = progress + "%";

		// Event codes map to entry states as 0 to 1, 4 to 4, 1 to 2, 5 to 5 and 12 to 0. Codes 2,
		// 7 and 9 to 11 do not redraw here, so their new progress text shows at the next redraw.
		switch (ev)
		{
			case 0:
			case 4:
				data.state = (ev == 0 ? 1 : 4);
				groupAdapter.notifyDataSetChanged();
				break;
			case 1:
			case 5:
				data.state = (ev == 1 ? 2 : 5);
				groupAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Code 2 hands the job back to the manager to continue extraction rather than
				// changing the row.
				downloadManager.resumeCacheExtractingJob(mapId, dataId);
				break;
			case 3:
			case 6:
				groupAdapter.notifyDataSetChanged();
				break;
			case 7:
				downloadManager.applyJob(mapId, dataId);
				break;
			case 8:
				removeDataItem(map, data);
				break;
			case 9:
				Toast.makeText(this, R.string.no_wifi_msg, Toast.LENGTH_LONG).show();
				break;
			case 10:
				Toast.makeText(this, R.string.online_mode_msg, Toast.LENGTH_LONG).show();
				break;
			case 11:
				Toast.makeText(this, R.string.gprs_carrier_changed_msg, Toast.LENGTH_LONG)
						.show();
				break;
			case 12:
				data.state = 0;
				groupAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * Besides the removed entry, every remaining download with a smaller downloadSize is also
	 * removed. With sizes 10, 20 and 30, removing 20 also removes 10 and keeps 30. A map left with
	 * no downloads is removed from the adapter.
	 */
	private void removeDataItem(MapEntry map, DownloadEntry data)
	{
		map.downloads.remove(data);

		groupAdapter.removeDownload(map, data);

		if (map.downloads.size() != 0)
		{
			for (int i = 0; i < map.downloads.size(); i++)

			{
				final DownloadEntry down = (DownloadEntry) map.downloads.get(i);

				if (down.datasource.downloadSize < data.datasource.downloadSize)
				{
					map.downloads.remove(down);
					groupAdapter.removeDownload(map, down);

					// Stepping back after a removal keeps the next element, which shifted into
					// index i, from being skipped.
					i--;
				}
			}
		}

		if (map.downloads.size() == 0)
		{
            groupAdapter.removeMap(map);
        }

		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onWifiStateUpdated(boolean onWifi) {

	}

	@Override
	public void onStateRequestCompleted(MapList maps, MapList installedMaps, JobInfo[] jobInfos) {
		// A reply missing any part is ignored as a whole, including any pending download.
		if ((maps == null) || (installedMaps == null) || (jobInfos == null))
		{
			return;
		}

		// Dates are rewritten in place on the received lists before any entries are built from
		// them.
		formatMonthYearDates(maps);
		formatDayMonthDates(installedMaps);

		if (awaitingMapState) {
			awaitingMapState = false;

			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// After an installed-map update only the installed-map list is rebuilt; job infos are
			// not applied on this path.
			if (installedMapId != -1)
			{
				installedMapId = -1;
	            List<MapEntry> installedEntries = buildMapGroups(installedMaps.maps);
	            ListView searchListView = pagerAdapter.getListView();
	            searchAdapter = new SearchResultAdapter(this, installedEntries, mapLayers);
	            searchListView.setAdapter(searchAdapter);
			}
			else
			{
	            // The lists are built once. Later awaited replies reach here only to apply job
	            // infos, because both adapters already exist.
	            if (groupAdapter == null || searchAdapter == null) {
	                List<MapEntry> installedEntries = buildMapGroups(installedMaps.maps);

	                // findCompletedMaps removes matched maps from maps.maps and prunes installed
	                // datasources from the remaining maps. It must run before the nearby filter
	                // and the copy below, so those maps do not appear in the nearby or available
	                // groups.
	                List<Map> mapList = findCompletedMaps(installedMaps.maps, maps.maps);

	                List<MapEntry> completedEntries = buildMapGroups(mapList);

	                List<Map> nearbyMaps = filterNearbyMaps(maps.maps);
	                List<MapEntry> nearbyEntries = buildMapGroups(nearbyMaps);

	                mapList = new ArrayList<Map>(maps.maps);

	                // Available entries are the server maps that are neither completed nor nearby,
	                // sorted by Map's own ordering.
	                mapList.removeAll(nearbyMaps);

	                java.util.Collections.sort(mapList);

	                List<MapEntry> availableEntries = buildMapGroups(mapList);
	                if (groupAdapter == null) {
	                    ExpandableListView expandableListView = pagerAdapter.getExpandableList();
	                    groupAdapter = new MapListAdapter(expandableListView, this, nearbyEntries, availableEntries, completedEntries, mapLayers, this);
	                    expandableListView.setAdapter(groupAdapter);
	                    // The first group starts expanded. A preselected map is marked expanded,
	                    // and its indexOfMap position is passed as the child position within group
	                    // 0.
	                    expandableListView.expandGroup(0);
	                    if (selectedMapId >= 0) {
	                        MapEntry selected = groupAdapter.findMapById(selectedMapId);
	                        if (selected != null) {
	                            selected.expanded = true;
	                            int groupPosition = groupAdapter.indexOfMap(selected);
	                            if (groupPosition >= 0) {
	                                expandableListView.setSelectedChild(0, groupPosition, true);
	                                groupAdapter.notifyDataSetChanged();
	                            }
	                        }
	                    }
	                }
	                if (searchAdapter == null) {
	                    ListView searchListView = pagerAdapter.getListView();
	                    searchAdapter = new SearchResultAdapter(this, installedEntries, mapLayers);
	                    searchListView.setAdapter(searchAdapter);
	                }
	            }

				processJobInfos(jobInfos);
			}
		}

		// Process downloads
		if (pendingDownload) {
			pendingDownload = false;

			// With no active jobs, only the pending datasource's own sizes are checked against
			// free space.
			if ((jobInfos == null) || (jobInfos.length <= 0))
			{
				confirmStorageAndResume(computeMissingBytes(pendingMapId, pendingDataId, 0L));
			}
			else
			{
				// With active jobs, the space still needed by the other jobs is added before the
				// check.
				checkStorageForJobs(maps, jobInfos);
			}
		}

		// searchAdapter is set during the first awaited reply. A state that comes before it (the
		// active jobs, asked for when the service connects) leaves the status shown.
		if (searchAdapter != null && searchAdapter.getCount() > 0) {
			pagerAdapter.setStatusVisible(false);
		} else {
			pagerAdapter.setStatusVisible(true);
         }
        }

	/**
	 * installedMaps is copied so the caller's installed list is untouched, but allMaps is changed
	 * in place. A server map matching an installed id leaves both lists when its datasources are
	 * all pruned or when removeStaleDatasources returns true. Only the second case adds it to the
	 * result.
	 */
	private List<Map> findCompletedMaps(List<Map> installedMaps, List<Map> allMaps) {
		List<Map> completedMaps = new ArrayList<Map>();
		List<Map> installedMapList = new ArrayList<Map>(installedMaps);

		if ((allMaps != null) && (allMaps.size() > 0) && (installedMaps != null) && (installedMaps.size() > 0))
		{
			// find completed downloads
			for (int j = 0; j < allMaps.size(); j++)

			{
				Map server = allMaps.get(j);

				for (int i = 0; i < installedMapList.size(); i++)

				{
					final Map local = installedMapList.get(i);

					if (local.id == server.id)

					{
						final boolean allUpdated = removeStaleDatasources(server.datasources, local.datasources);

						if ((server.datasources.size() == 0) || (allUpdated))
						{
							allMaps.remove(server);
							installedMapList.remove(local);

							if (allUpdated == true)
							{
							completedMaps.add(server);
							}

							// The server map at j was just removed, so j steps back to visit the
							// map that took its place; break stops scanning installed maps for it.
							j--;

							break;
						}
					}
				}
			}
		}
        return completedMaps;
	}

	/**
	 * Removes from datasources each server datasource that matches an installed one by id, or that
	 * is smaller than an installed one, as long as its version is not newer. It returns true at
	 * the first match with a newer version and leaves later datasources unpruned; otherwise it
	 * returns false. With server A v2 and installed A v1 it returns true; with A v1 on both sides,
	 * A is removed.
	 */
	private boolean removeStaleDatasources(List<Datasource> datasources, List<Datasource> installedDatasources)
	{
		boolean removed = false;

		for (int i = 0; i < datasources.size(); i++)

		{
			final Datasource datasource = (Datasource) datasources.get(i);

			for (int j = 0; j < installedDatasources.size(); j++)

			{
				final Datasource installedDatasource = (Datasource) installedDatasources.get(j);

				if ((datasource.id == installedDatasource.id) || (datasource.downloadSize < installedDatasource.downloadSize))
				{
					if (datasource.version > installedDatasource.version)
					{
						return true;
					}

					datasources.remove(datasource);

					// The current element was removed, so the index steps back to stay on the next
					// one.
					i--;

					break;
				}
			}
		}

		return removed;
	}

	private void processJobInfos(JobInfo[] jobInfos)
	{
		if ((jobInfos != null) && (jobInfos.length > 0))
		{
			for (int i = 0; i < jobInfos.length; i++)
			{
				JobInfo jobInfo = jobInfos[i];

				processJobInfo(jobInfo);
			}
		}
	}

	/**
	 * Turns a stored job state into the matching event code so updateJobProgress can redraw it: 1
	 * to 0, 2 to 1, 4 to 4, 5 to 5 and 6 to 7. Any other state gives -1, which only refreshes
	 * progress and status text. It always returns true.
	 */
	private boolean processJobInfo(JobInfo jobInfo)
	{
		boolean processed = true;

		int ev = -1;

		switch (jobInfo.state)
		{
			case 1:
				ev = 0;
				break;
			case 2:
				ev = 1;
				break;
			case 4:
				ev = 4;
				break;
			case 5:
				ev = 5;
				break;
			case 6:
				// State 6 becomes event 7, so each state reply that reports it asks the manager to
				// apply that job again.
				ev = 7;
				break;
			default:
				break;
		}

		updateJobProgress(ev, jobInfo.mapId, jobInfo.dataId, jobInfo.downloadedBytes, jobInfo.totalBytes);

		return processed;
	}

	/**
	 * Each Map becomes a MapEntry with one DownloadEntry per datasource, all starting at state 0. A
	 * map with null or empty datasources gets no downloads list assigned here.
	 */
	private List<MapEntry> buildMapGroups(List<Map> maps)
	{
		List<MapEntry> mapList = new ArrayList<MapEntry>(maps.size());

		for (Map map : maps) {
			MapEntry group = new MapEntry();
			group.map = map;

			DownloadEntry downloadInfo;

			if (map.datasources != null && map.datasources.size() > 0) {
				group.downloads = new ArrayList<DownloadEntry>(map.datasources.size());
				for (Datasource datasource : map.datasources) {
					downloadInfo = new DownloadEntry();
					downloadInfo.datasource = datasource;
					downloadInfo.state = 0;
					group.downloads.add(downloadInfo);
				}
			}
			mapList.add(group);
		}
		return mapList;
	}

	private List<Map> filterNearbyMaps(List<Map> maps)
	{
		List<Map> nearbyMaps = new ArrayList<Map>();

		if (center != null)
		{
			for (Map map : maps) {
				// The distance is truncated to int before being compared with the 100000 limit.
				int dist = (int) CoordConversion.getDistance(map.centerLat, map.centerLon, center.getLat(), center.getLon());

				if (dist < 100000) {
					nearbyMaps.add(map);
				}
			}
		}
		return nearbyMaps;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
		Object tag = view.getTag();
		boolean handled = false;
		// Rows are recognised by their MapItemHolder tag; other child views are left unhandled.
		if (tag instanceof MapItemHolder) {
			final MapEntry map = groupAdapter.getMapAt(groupPosition, childPosition);
			handled = toggleGroupExpanded((MapItemHolder) tag, map);
			// The previously expanded entry is collapsed through its flag, and
			// notifyDataSetChanged redraws both rows from the flags.
			selectedGroup = updateSelectedGroup(map, selectedGroup);
			groupAdapter.notifyDataSetChanged();
			// The container is visible only after an expand, so the selection event is sent when a
			// row opens, not when it closes.
			if (((MapItemHolder) tag).downloadsContainer.getVisibility() == View.VISIBLE) {
				MapApplication.sendEvent("download-maps.select-city",
						new HashMap<String, String>() {{
						put("id", String.valueOf(map.map.id));
						put("name", map.map.name);
						}});
			}
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Object tag = view.getTag();
		if (tag instanceof MapItemHolder) {
			// Same toggle as onChildClick, but on the installed-map list and with no analytics
			// event.
			MapEntry map = searchAdapter.getEntry(i);
			toggleGroupExpanded((MapItemHolder) tag, map);
			selectedSearchItem = updateSelectedGroup(map, selectedSearchItem);
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The new entry becomes the selection only when it is now expanded. Otherwise the old
	 * selection is returned: clicking A twice leaves A selected but collapsed, and clicking B next
	 * simply selects B.
	 */
	private MapEntry updateSelectedGroup(MapEntry map, MapEntry selectedGroup) {
		if ((selectedGroup != null) && (selectedGroup != map)
				&& (selectedGroup.expanded)) {
			selectedGroup.expanded = false;
		}

		if (map.expanded) {
			selectedGroup = map;
		}
		return selectedGroup;
	}

	private boolean toggleGroupExpanded(final MapItemHolder viewHolder, MapEntry mapEntry) {
		// A null holder fails this check and returns false.
		if (!(viewHolder instanceof MapItemHolder)) {
			return false;
		}

		// Save paddings
		int paddingTop = viewHolder.root.getPaddingTop();
		int paddingLeft = viewHolder.root.getPaddingLeft();
		int paddingRight = viewHolder.root.getPaddingRight();
		int paddingBottom = viewHolder.root.getPaddingBottom();

		if (viewHolder.downloadsContainer.getVisibility() == View.GONE) {
			viewHolder.downloadsContainer.setVisibility(View.VISIBLE);
			// Posted so it runs after layout, when the container has a real height. The request
			// makes the list scroll to show the whole container.
			viewHolder.downloadsContainer.post(new Runnable() {

				@Override
				public void run() {
					viewHolder.downloadsContainer
							.requestRectangleOnScreen(
									new Rect(0, 0, 0,
											viewHolder.downloadsContainer
													.getHeight()));
				}
			});

			viewHolder.root.setBackgroundResource(R.drawable.list_selector_expanded_holo_light);
			mapEntry.expanded = true;
		} else {
			viewHolder.downloadsContainer.setVisibility(View.GONE);
			viewHolder.root.setBackgroundResource(R.drawable.list_selector_background_holo_light);
			mapEntry.expanded = false;
		}

		// Restore paddings
		viewHolder.root.setPadding(paddingLeft, paddingTop,
				paddingRight, paddingBottom);
		return true;
	}

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            firstTabButton.setChecked(true);
        } else if (position == 1) {
            secondTabButton.setChecked(true);
        }
    }

    final void confirmDownload(final int mapId, final int dataId) {
        // When allowed, the next state reply runs the storage check for this pair through
        // pendingDownload. requestState is called without setting awaitingMapState, so that reply
        // does not rebuild the lists.
        if (mobileDataAllowed || isConnectionAllowed()) {
            this.pendingDownload = true;
            this.pendingMapId = mapId;
            this.pendingDataId = dataId;
            downloadManager.requestState();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.download_exceed_volume)).setCancelable(false).
                    setPositiveButton(R.string.map_list_download_exceed_volume_yes_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item)
                        {
                        	// Agreeing saves the preference and tells the manager. If the entry
                        	// still exists, the method calls itself, now taking the allowed
                        	// branch.
                        	mobileDataAllowed = true;
                        	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        	editor.putBoolean("key.wifi.only.cache.download", false);
                        	editor.commit();
                        	downloadManager.updateGprsSettings(true);
                            MapEntry selected = groupAdapter.findMapById(mapId);

                            if (selected == null)
                            {
                                dialog.dismiss();
                            }
                            else
                            {
                                DownloadEntry data = selected.findDownload(dataId);

                                if (data == null)
                                {
                                    dialog.dismiss();
                                }
                                else
                                {
                                    confirmDownload(mapId, dataId);
                                }
                            }
                        }
                    }).setNegativeButton(R.string.map_list_download_exceed_volume_no_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item)
                        {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog alert = builder.create();

            alert.show();
        }
    }

    private boolean isConnectionAllowed() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Whether a connection qualifies is left to RemoteService; a null active network is passed
        // to it unchanged.
        if (!RemoteService.isSupportedConnectionType(networkInfo)) {
            return false;
        }
        return true;
    }

	/**
	 * For each server map with an active job, adds the job's remaining bytes plus the datasource's
	 * downloadSize. The pending pair itself is skipped because computeMissingBytes counts it. A
	 * job of 50 total with 20 downloaded and a datasource of 50 adds 80.
	 */
	private void checkStorageForJobs(MapList maps, JobInfo[] jobInfos)
	{
		long requiredBytes = 0L;

		for (int j = 0; j < maps.maps.size(); j++)

		{
			final Map serverMap = maps.maps.get(j);

			for (int i = 0; i < jobInfos.length; i++)

			{
				final JobInfo jobInfo = jobInfos[i];

				if (serverMap.id == jobInfo.mapId) {
					boolean skipSource = pendingMapId == serverMap.id;

					for (final Datasource source : serverMap.datasources)

					{
						if (source.id != jobInfo.dataId) {
							continue;
						}

						if ((!skipSource) || (pendingDataId != source.id)) {
							requiredBytes += (jobInfo.totalBytes - jobInfo.downloadedBytes + source.downloadSize);
						}
					}
				}
			}
		}

		confirmStorageAndResume(computeMissingBytes(pendingMapId, pendingDataId, requiredBytes));
	}

	/**
	 * A zero or negative shortfall resumes the pending job. Otherwise the dialog only reports the
	 * missing size, and the download stays stopped.
	 */
	private void confirmStorageAndResume(long missingBytes) {
		if (missingBytes <= 0L) {
			android.util.Log.d("download_cache", "downloadManager.resumeDownloadJob");
			downloadManager.resumeDownloadJob(pendingMapId, pendingDataId);
		} else {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(getString(R.string.map_list_insufficient_free_space, formatSize(missingBytes)))
					.setCancelable(false)
					.setPositiveButton(R.string.map_list_insufficient_free_space_close_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									dialog.dismiss();
								}
							});

			final AlertDialog alert = builder.create();

			alert.show();
		}
	}

	/**
	 * Reserves downloadSize plus extractedSize for the chosen datasource on top of requiredBytes
	 * and returns how far that exceeds free space on the shared root. With 40 MB download, 100 MB
	 * extracted, 80 MB for other jobs and 200 MB free, it returns 20 MB. An unknown datasource, or
	 * a map with no datasources, returns 0.
	 */
	private long computeMissingBytes(int mapId, int dataId, long requiredBytes)
	{
		final MapEntry selected = groupAdapter.findMapById(mapId);

		if ((selected.map == null) || (selected.map.datasources == null) || (selected.map.datasources.size() <= 0))
		{
			return 0L;
		}

		Datasource downloading = null;

		for (Datasource datasource : selected.map.datasources) {
			if (datasource.id == dataId) {
				downloading = datasource;
				break;
			}
		}

		if (downloading == null)
		{
			return 0L;
		}

		long downloadingSonBytes = downloading.downloadSize;
		long reservedBytes = downloadingSonBytes + downloading.extractedSize;

		requiredBytes += reservedBytes;

		long freeBytes = getAvailableBytes(CoreApplication.getRootForShared());

		if (requiredBytes <= freeBytes) {
			return 0L;
		}
		return requiredBytes - freeBytes;
	}

	private long getAvailableBytes(String path) {
		final StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long freeBlocks = stat.getFreeBlocks();
		// Both factors are longs, so large volumes cannot overflow int here.
		long availableBytes = freeBlocks * blockSize;

		return availableBytes;
	}

	/**
	 * Uses binary steps of 1024 and always two decimals with a '.' separator. 1572864 bytes gives
	 * "1.50" followed by the MB unit string; values below 1024 are printed as whole numbers with
	 * the MeasureSps string.
	 */
	private String formatSize(long bytes)
	{
		final StringBuilder size = new StringBuilder();

		final java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		final DecimalFormat df = new DecimalFormat("#.##", symbols);
		df.setMinimumFractionDigits(2);

		if (bytes < 1024L)
		{
			size.append(String.valueOf(bytes)).append(getResources().getString(R.string.MeasureSps));
		}
		else if (bytes < 1048576L)
		{
			size.append(df.format(bytes / 1024.0F)).append(getResources().getString(R.string.MeasureKB));
		}
		else if (bytes < 1073741824L)
		{
			size.append(df.format(bytes / 1048576.0F)).append(getResources().getString(R.string.MeasureMB));
		}
		else
		{
			size.append(df.format(bytes / 1073741824.0F)).append(getResources().getString(R.string.MeasureGB));
		}

		return size.toString();
	}
	
	/**
	 * Row gestures map onto jobs this way: scroll start asks to download, scroll end resumes
	 * extraction, fling pauses the download, pinch pauses extraction and rotate asks to erase.
	 */
	@Override
	public void onScrollStart(int mapId, int dataId) {
		this.confirmDownload(mapId, dataId);
	}

	@Override
	public void onScrollEnd(int mapId, int dataId) {
		android.util.Log.d("download_cache", "downloadManager.resumeCacheExtractingJob");
		downloadManager.resumeCacheExtractingJob(mapId, dataId);
	}

	@Override
	public void onFling(int mapId, int dataId) {
		downloadManager.pauseDownloadJob(mapId, dataId);
	}

	@Override
	public void onPinch(int mapId, int dataId) {
		downloadManager.pauseCacheExtractingJob(mapId, dataId);
	}

	@Override
	public void onRotate(int mapId, int dataId) {
		confirmErase(mapId, dataId);
	}

	private void confirmErase(final int mapId, final int dataId)
	{
		final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.map_list_confirm_erase)).setCancelable(false).setPositiveButton(R.string.map_list_confirm_erase_yes_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item)
			{
				// The entry is looked up again when the button is pressed, because the list may
				// have changed while the dialog was open; a missing entry only closes the dialog.
				final MapEntry selected = groupAdapter.findMapById(mapId);

				if (selected == null)
				{
					dialog.dismiss();
				}
				else
				{
					DownloadEntry data = selected.findDownload(dataId);

					if (data == null)
					{
						dialog.dismiss();
					}
					else
					{
						downloadManager.eraseJob(mapId, dataId);
					}
				}
			}
		}).setNegativeButton(R.string.map_list_confirm_erase_no_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item)
			{
				dialog.dismiss();
			}
		});

		final AlertDialog alert = builder.create();

		alert.show();
	}
	
	/**
	 * Parses each datasource date in the Russian month-year pattern and rewrites it in the default
	 * locale, followed by a localized postfix. A date that does not parse is left unchanged and
	 * only its stack trace is printed.
	 */
	private void formatMonthYearDates(MapList list) {
		for (Map item : list.maps) {
			for (Datasource source : item.datasources) {
				SimpleDateFormat sdf = new SimpleDateFormat("LLLL yyyy г.",
						new Locale("ru", "RU"));
				SimpleDateFormat finalSdf = new SimpleDateFormat("LLLL yyyy");
				try {
					source.date = finalSdf.format(sdf.parse(source.date)) + " "
							+ getString(R.string.map_update_index_postfix);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same rewrite as formatMonthYearDates, but with the day-month-year pattern used for installed
	 * maps.
	 */
	private void formatDayMonthDates(MapList list) {
		for (Map item : list.maps) {
			for (Datasource source : item.datasources) {
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy г.",
						new Locale("ru", "RU"));
				SimpleDateFormat finalSdf = new SimpleDateFormat("d MMMM yyyy");
				try {
					source.date = finalSdf.format(sdf.parse(source.date)) + " "
							+ getString(R.string.map_update_index_postfix);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
