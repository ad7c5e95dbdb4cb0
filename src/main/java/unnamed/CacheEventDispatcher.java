/*
 * Moves listener callbacks from the caller's thread onto the thread of a given Looper. Each post
 * method takes a CacheMessageData entry from messagePool, stores its arguments there and sends a
 * Message whose what code names the callback and whose obj is the entry. On the Looper thread,
 * handleMessage reads the entry, calls the matching CacheDownloadListener method, and then hands
 * the entry back to the pool. create() is the factory the pool calls when it needs a new data
 * object.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.yandex.yandexmapt.cachedownload.JobEvent;
import ru.yandex.yandexmapt.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

public class CacheEventDispatcher	implements Handler.Callback, ItemFactory {
	/**
	 * The pool is built with this dispatcher as its ItemFactory, so create() supplies its
	 * CacheMessageData objects.
	 */
	final ObjectPool3<CacheMessageData> messagePool = new ObjectPool3<CacheMessageData>(this);

	/**
	 * Bound to the Looper passed to the constructor, with this object as callback, so every
	 * listener call runs on that Looper's thread.
	 */
	final Handler handler;

	final CacheDownloadListener listener;

	/**
	 * Message codes; each must have a case in handleMessage, or dispatch throws
	 * IllegalStateException.
	 */
	private static final int	MSG_MAP_LIST_UPDATED = 0;

	private static final int	MSG_INSTALLED_LIST_UPDATED = 1;

	private static final int	MSG_JOB_STATE_UPDATED = 2;

	private static final int	MSG_WIFI_STATE_UPDATED = 3;

	private static final int	MSG_STATE_REQUEST_COMPLETED = 4;

	private static final int	MSG_INSTALLED_LIST_CLEARED = 5;

	public CacheEventDispatcher(Looper looper, CacheDownloadListener listener) {
		this.listener = listener;
		this.handler = new Handler(looper, this);
	}

	public void postMapListUpdated(int newStateId) {
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		entry.item.firstValue = newStateId;
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_MAP_LIST_UPDATED, entry));
	}

	public void postInstalledMapListUpdated(int added, int removed) {
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		entry.item.firstValue = added;
		entry.item.secondValue = removed;
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_INSTALLED_LIST_UPDATED, entry));
	}

	public void postInstalledMapListCleared() {
		// An entry is taken even though this message has no payload, so handleMessage can unpack
		// and release every message the same way.
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_INSTALLED_LIST_CLEARED, entry));
	}

	public void postJobStateUpdated(JobEvent[] events) {
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		// Only the array reference is stored, so the caller should not change the array until the
		// listener has received it.
		entry.item.jobEvents = events;
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_JOB_STATE_UPDATED, entry));
	}

	public void postWifiStateUpdated(boolean available) {
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		entry.item.wifiAvailable = available;
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_WIFI_STATE_UPDATED, entry));
	}

	public void postStateRequestCompleted(MapList installed, MapList available,
			JobInfo[] jobs) {
		final PoolEntry2<CacheMessageData> entry = this.messagePool.acquire();
		entry.item.installedMaps = installed;
		entry.item.availableMaps = available;
		entry.item.jobInfos = jobs;
		this.handler.sendMessage(this.handler.obtainMessage(
				MSG_STATE_REQUEST_COMPLETED, entry));
	}

	@Override
	public boolean handleMessage(Message message) {
		// Every post method puts a pool entry in obj, which is what makes this unchecked cast
		// hold.
		final PoolEntry2<CacheMessageData> entry = (PoolEntry2<CacheMessageData>) message.obj;
		final CacheMessageData data = entry.item;
		switch (message.what) {
		case MSG_MAP_LIST_UPDATED:
			this.listener.onMapListUpdated(data.firstValue);
			break;
		case MSG_INSTALLED_LIST_UPDATED:
			this.listener.onInstalledMapListUpdated(data.firstValue,
					data.secondValue);
			break;
		case MSG_JOB_STATE_UPDATED:
			this.listener.onJobStateUpdated(data.jobEvents);
			break;
		case MSG_WIFI_STATE_UPDATED:
			this.listener.onWifiStateUpdated(data.wifiAvailable);
			break;
		case MSG_STATE_REQUEST_COMPLETED:
			this.listener.onStateRequestCompleted(data.installedMaps,
					data.availableMaps, data.jobInfos);
			break;
		case MSG_INSTALLED_LIST_CLEARED:
			this.listener.onInstalledMapListCleared();
			break;
		default:
			// An unknown code throws before the release below, so that entry never returns to the
			// pool.
			throw new IllegalStateException("" + message.what);
		}
		// Released only after the listener returns, so the entry's fields stay intact for the
		// whole callback.
		this.messagePool.release(entry);
		return true;
	}

	@Override
	public Object create() {
		return newMessageData();
	}
	
	public CacheMessageData newMessageData() {
		return new CacheMessageData();
	}
}
