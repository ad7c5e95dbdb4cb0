/*
 * Shows one ongoing status-bar notification with a progress bar for each map and datasource pair
 * that has a download job. attachController registers the inner listener and asks for a refresh.
 * That listener forwards state snapshots and job events through the dispatcher, so they are
 * handled on the Looper thread. Map-list updates instead call refresh directly on the calling
 * thread. onStateRequestCompleted rebuilds titles from the installed maps and shows the current
 * jobs. onJobStateUpdated updates or cancels notifications, skipping repeats recorded in
 * lastStates. A wake lock is held while at least one notification exists.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapt.cachedownload.Datasource;
import ru.yandex.yandexmapt.cachedownload.JobEvent;
import ru.yandex.yandexmapt.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

public class CacheNotificationController implements CacheDownloadListener {
	private static final String TAG = "CacheDownloadService";

	/**
	 * Non-null exactly while the lock is held: it is acquired when the first notification appears
	 * and released when the last one is removed or cancelAll runs.
	 */
	private PowerManager.WakeLock wakeLock;
	
	CacheEventDispatcher dispatcher = null;

	private Context context;

	private final Handler handler;

	private final NotificationManager notificationManager;

	/**
	 * One entry per map and datasource pair: the notification and the id it was posted under.
	 */
	private final HashMap<MapDatasourceKey, KeyValuePair<Notification, Integer>> notifications = new HashMap<MapDatasourceKey, KeyValuePair<Notification, Integer>>();

	private CacheDownloadControl controller;

	private String packageName;

	private String className;

	private String mapIdExtra;

	/**
	 * The package name, class name and extra key are used later to build the intent that opens the
	 * app when a notification is tapped.
	 */
	CacheNotificationController(Looper looper, Context aContext, String aPackageName, String aClassName, String aMapIdExtra) {
		this.context = aContext.getApplicationContext();
		this.dispatcher = new CacheEventDispatcher(looper, this);
		this.handler = new Handler(looper);
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Log.d(TAG, "NotificationController(): packageName="+aPackageName+" className="+aClassName );
		this.packageName = aPackageName;
		this.className = aClassName;
		this.mapIdExtra = aMapIdExtra;
	}

	private void acquireWakeLock() {
		// This guard keeps at most one lock, however often it is called.
		if (this.wakeLock == null) {
			Log.d(TAG, "acqure wake lock");
			PowerManager powerManager = (PowerManager) this.context
					.getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed. ON_AFTER_RELEASE resets the
			// user-activity timer when the lock is released.
			this.wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, TAG);
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (this.wakeLock != null) {
			Log.d(TAG, "release wake lock");
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}

	void attachController(CacheDownloadControl controller) {
		this.controller = controller;
		// The inner listener field is registered, not this object, so job events and snapshots
		// pass through the dispatcher to the Looper thread.
		this.controller.addListener(listener);
		refreshController();
	}

	void detach() {
		// Requires an earlier attachController. cancelAll is posted to the same Looper, so it runs
		// after dispatcher messages that are already queued.
		this.controller.removeListener(listener);
		this.handler.post(new Runnable() {

			@Override
			public void run() {
				cancelAll();
			}
		});
	}

	private void refreshController() {
		this.controller.refresh();
	}

	private KeyValuePair<Notification, Integer> createNotification(int mapId,
			int datasourceId) {
		// The icon and layout are looked up by resource name at run time.
		Notification n = new Notification(context.getResources()
				.getIdentifier("stat_sys_download_anim0", "drawable",
						context.getPackageName()), "", System
				.currentTimeMillis());
		// Marks the notification as ongoing, so the user cannot swipe it away while the job runs.
		n.flags |= Notification.FLAG_ONGOING_EVENT;

		Intent intent = new Intent();
		intent.setClassName(this.packageName, this.className );
		// PendingIntent matching compares the data URI but not extras. The per-map URI therefore
		// keeps each map's PendingIntent separate, and FLAG_UPDATE_CURRENT refreshes its extra.
		intent.setData(android.net.Uri.parse("yandexmaps://?mapId=" + mapId));
		intent.putExtra(this.mapIdExtra, mapId);
		n.contentIntent = PendingIntent.getActivity(this.context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentView = new RemoteViews(this.context.getPackageName(),
				this.context.getResources().getIdentifier("notification",
						"layout", this.context.getPackageName()));
		return new KeyValuePair<Notification, Integer>(n, notificationId(
				mapId, datasourceId));
	}

	private static int notificationId(int mapId, int datsourceId) {
		// For example, map 3 with datasource 2 gives 12345678 + 51 + 2 = 12345731.
		return 12345678 + mapId * 17 + datsourceId;
	}

	private void showProgress(CharSequence text, MapDatasourceKey key,
			int actionType, int progress) {
		KeyValuePair<Notification, Integer> entry;
		// The emptiness check runs before the put, so the wake lock is taken only for the first
		// notification.
		if (!notifications.containsKey(key)) {
			entry = createNotification(key.mapId, key.datasourceId);
			if (notifications.isEmpty()) {
				acquireWakeLock();
			}
			notifications.put(key, entry);
		} else {
			entry = notifications.get(key);
		}

		final Notification notification = entry.first;
		final RemoteViews remoteViews = notification.contentView;
		remoteViews.setTextViewText(this.context.getResources().getIdentifier(
				"stat_sys_download_title", "id", this.context.getPackageName()),
				buildProgressText(actionType, text));
		remoteViews.setTextViewText(this.context.getResources().getIdentifier(
				"stat_sys_download_percent", "id",
				this.context.getPackageName()), progress + "%");
		remoteViews.setProgressBar(this.context.getResources().getIdentifier(
				"stat_sys_download_progress", "id", context.getPackageName()),
				100, progress, false);
		// Calling notify with the same id replaces the shown notification in place, so repeated
		// updates never stack.
		this.notificationManager.notify(entry.second, notification);
	}

	void cancelNotification(MapDatasourceKey key) {
		final KeyValuePair<Notification, Integer> notification = notifications
				.get(key);
		// A key with no notification is ignored.
		if (notification != null) {
			this.notificationManager.cancel(notification.second);
			notifications.remove(key);
			// Removing the last notification releases the wake lock.
			if (notifications.isEmpty()) {
				releaseWakeLock();
			}
		}
	}

	void cancelAll() {
		for (Map.Entry<MapDatasourceKey, KeyValuePair<Notification, Integer>> entry : notifications
				.entrySet()) {
			this.notificationManager.cancel(entry.getValue().second);
		}
		notifications.clear();
		// releaseWakeLock does nothing when no lock is held.
		releaseWakeLock();
	}

	/**
	 * Reused by every call. The returned CharSequence is this builder itself, so its text changes
	 * on the next call.
	 */
	private final StringBuilder textBuilder2 = new StringBuilder();

	private CharSequence buildProgressText(int actionType, CharSequence text) {
		final StringBuilder titleBuilder = this.textBuilder2;
		titleBuilder.delete(0, titleBuilder.length());
		// actionType 0 or 1 gives the loading title, 2 or 5 the paused title, and any other value
		// the extracting title.
		switch (actionType) {
		case 0:
		case 1:
			titleBuilder.append(
					context.getString(
							context.getResources().getIdentifier(
									"download_cache_loading", "string",
									context.getPackageName())));
			break;
		case 2:
		case 5:
			String title = context.getString(context.getResources()
					.getIdentifier("download_cache_extract_paused", "string",
							context.getPackageName()));
			// Drops one trailing (char) 44 from the paused title before the space and the map text
			// are appended.
			if (title.length() > 0 && title.charAt(title.length() - 1) == (char) 44) {
				title = title.substring(0, title.length() - 1);
			}
			titleBuilder.append(title);
			break;
		default:
			titleBuilder.append(context
					.getString(context.getResources().getIdentifier(
							"download_cache_extracting", "string",
							context.getPackageName())));
		}
		titleBuilder.append(' ');
		titleBuilder.append(text);
		return this.textBuilder2;
	}

	@Override
	public void onMapListUpdated(int newStateId) {
		// Called directly from the inner listener, so this refresh runs on the controller's
		// calling thread, not on the Looper.
		refreshController();
	}

	/**
	 * Built only from installed maps; job events for a pair without a title are skipped.
	 */
	private final HashMap<MapDatasourceKey, String> titles = new HashMap<MapDatasourceKey, String>();

	/**
	 * Reuses key objects so that each job event does not allocate a new one; the index is mapId *
	 * 11 + datasourceId.
	 */
	private final SparseArray<MapDatasourceKey> keyCache = new SparseArray<MapDatasourceKey>();

	private void updateTitles(MapList mapList) {
		// Cleared first, so maps that are no longer installed lose their titles.
		titles.clear();
		for ( ru.yandex.yandexmapt.cachedownload.Map map : mapList.maps) {
			for ( Datasource ds : map.datasources) {
				MapDatasourceKey key = new MapDatasourceKey(map.id,	 ds.id);

				StringBuilder sb = new StringBuilder();
				sb.append(map.name);
				sb.append(" ");
				sb.append(map.description);
				sb.append(", ");
				sb.append(ds.name);
				// For a map "Moscow" with description "Center" and a datasource "Satellite", the
				// title is "Moscow Center, Satellite".
				titles.put(key, sb.toString());
			}
		}
	}

	@Override
	public void onInstalledMapListUpdated(int added, int removed) {
	}

	@Override
	public void onInstalledMapListCleared() {
	}

	private MapDatasourceKey obtainKey(int mapId, int datasourceId) {
		// For example, map 2 with datasource 3 uses index 25.
		final int key = mapId * 11 + datasourceId;
		MapDatasourceKey result = keyCache.get(key);
		if (result == null) {
			result = new MapDatasourceKey(mapId, datasourceId);
			keyCache.put(key, result);
		}
		return result;
	}

	/**
	 * Last (percent, event type) pair seen for each key; it suppresses notify calls that would
	 * show nothing new.
	 */
	private final HashMap<MapDatasourceKey, KeyValuePair<Integer, Integer>> lastStates = new HashMap<MapDatasourceKey, KeyValuePair<Integer, Integer>>();

	@Override
	public void onJobStateUpdated(JobEvent[] events) {
		// An event with no known title is skipped.
		for ( JobEvent event : events) {

			final MapDatasourceKey key = obtainKey(event.mapId, event.datasourceId);
			final int percent = percentOf(event.bytesDone, event.bytesTotal);
			final String title = titles.get(key);
			if (title == null) {
				continue;
			}

			// the last state is recorded for every event type
			final boolean changed = hasStateChanged(percent, event.type, key);
			// Event types 0 and 3 show as loading, 1 as action 2, 4 and 6 as action 4, and 5 as
			// action 5. Types 7, 11 and 12 remove the notification. Any other type only records
			// its state.
			switch (event.type) {
			case 0:
			case 3:
				if (changed) {
					showProgress(title, key, 1, percent);
				}
				break;
			case 1:
				if (changed) {
					showProgress(title, key, 2, percent);
				}
				break;
			case 4:
			case 6:
				if (changed) {
					showProgress(title, key, 4, percent);
				}
				break;
			case 5:
				if (changed) {
					showProgress(title, key, 5, percent);
				}
				break;
			case 7:
			case 11:
			case 12:
				// The record is dropped, so a later event for the same pair counts as changed and
				// shows a notification again.
				lastStates.remove(key);
				cancelNotification(key);
				break;
			}
		}
	}

	private boolean hasStateChanged(int percent, int event, MapDatasourceKey key) {
		KeyValuePair<Integer, Integer> lastState = this.lastStates.get(key);
		final boolean hasChanged;
		// For example, a stored (42, 0) followed by (42, 0) is unchanged. A following (43, 0)
		// counts as changed and replaces the stored pair.
		if (lastState != null && percent == lastState.first
				&& event == lastState.second) {
			hasChanged = false;
		} else {
			this.lastStates.put(key, new KeyValuePair<Integer, Integer>(percent, event));
			hasChanged = true;
		}
		return hasChanged;
	}

	private int percentOf(long bytesDone, long bytesTotal) {
		// A zero total gives 0 instead of dividing by zero. Multiplying by 100L keeps the product
		// in long, and results above 100 are capped. For example, 512 of 2048 bytes gives 25.
		if (bytesTotal == 0) {
			return 0;
		} else {
			final int result = (int) (100L * bytesDone / bytesTotal);
			return result > 100 ? 100 : result;
		}
	}

	@Override
	public void onWifiStateUpdated(boolean available) {
	}

	@Override
	public void onStateRequestCompleted(MapList installed, MapList available,
			JobInfo[] jobs) {
		// Titles must be rebuilt before the jobs are read, since only pairs with a title are
		// shown.
		updateTitles(installed);
		for (JobInfo info : jobs) {
			// A new key object still finds the same entries, because MapDatasourceKey compares by
			// value.
			final MapDatasourceKey key = new MapDatasourceKey(info.mapId,
					info.datasourceId);
			final String title = titles.get(key);
			// States 6 and 7 are skipped, and the job state is passed straight in as the
			// actionType. This path does not write lastStates, so the next job event for the pair
			// always counts as changed.
			if (title != null && info.state != 6
					&& info.state != 7) {
				showProgress(title, key, info.state, percentOf(
						info.bytesDone, info.bytesTotal));
			}
		}
	}
	
	/**
	 * Registered with the controller in place of this object. It queues snapshots and job events
	 * on the dispatcher, calls refresh directly for map-list updates, and ignores the Wi-Fi and
	 * installed-list callbacks.
	 */
	final CacheDownloadListener listener = new CacheDownloadListener() {
		
		@Override
		public void onWifiStateUpdated(boolean available) {
		}
		
		@Override
		public void onStateRequestCompleted(MapList installed, MapList available,
				JobInfo[] jobs) {
			CacheNotificationController.this.dispatcher.postStateRequestCompleted(installed, available,	jobs);
		}
		
		@Override
		public void onMapListUpdated(int newStateId) {
			CacheNotificationController.this.onMapListUpdated(newStateId);
		}
		
		@Override
		public void onJobStateUpdated(JobEvent[] events) {
			CacheNotificationController.this.dispatcher.postJobStateUpdated(events);		}
		
		@Override
		public void onInstalledMapListUpdated(int added, int removed) {
		}
		
		@Override
		public void onInstalledMapListCleared() {
		}
	};
}
