/*
 * Android service that holds the map-cache download jobs shared by all bound clients. Each bind
 * returns a new RemoteService$Binder, which finds jobs in downloadJobs, tracks its client in
 * clientNames, and posts its work to handler. That handler runs on the main thread where onCreate
 * ran.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

import ru.yandex.core.CoreApplication;

import unnamed.RegionDownloadJob;
import unnamed.SortKey;

public class RemoteService extends Service implements Handler.Callback {
	final private static String logTag = "CacheDownloadService";

	/**
	 * Static, so every binder's callback broadcasts and registrations serialize on one monitor.
	 */
	static Object broadcastLock = new Object();

	/**
	 * Filled lazily by RemoteService$Binder.getJob, one job per key; released and emptied in
	 * onDestroy.
	 */
	java.util.Map<SortKey, RegionDownloadJob> downloadJobs = new TreeMap<SortKey, RegionDownloadJob>();
	Handler handler = null;
	ConnectivityManager connectivityManager = null;

	/**
	 * Names of clients that still count as active; shutdownIfIdle stops the service only when this
	 * list is empty.
	 */
	ArrayList<String> clientNames = new ArrayList<String>();

	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	public void onCreate() {
		Log.d(logTag, "onCreate");
		super.onCreate();

		CoreApplication.initOnce(this);

		handler = new Handler(this);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		Manager.findPreviousMapLists();
	}

	public void onDestroy() {
		Log.d(logTag, "onDestroy");
		for (RegionDownloadJob job : downloadJobs.values())
			job.release();
		downloadJobs.clear();
		// Drops every queued task, including a delayed stopSelf, so nothing posted runs against
		// released jobs.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		Log.d(logTag, "onBind clientName=" + intent.getDataString());
		return new RemoteService$Binder(this, intent, this);
	}

	// Mobile and dummy connections never count as available.
	public static boolean isNetworkAvailable(NetworkInfo network) {
		// Null gives false. For the other types, CONNECTING still counts as available, because
		// only DISCONNECTED and DISCONNECTING are excluded.
		boolean result = false;
		if (network != null) {
			switch (network.getType()) {
			default:
				result = !(network.getState().equals(NetworkInfo.State.DISCONNECTED) ||
						network.getState().equals(NetworkInfo.State.DISCONNECTING));
				break;

			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_DUMMY:
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean handleMessage(Message message) {
		return false;
	}
}
