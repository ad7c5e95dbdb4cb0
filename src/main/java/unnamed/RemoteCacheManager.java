package unnamed;

/**
 * Client side of the older offline-map service (ru.yandex.yandexmapt.cachedownload): the service's
 * events that its RemoteManagerCallback receives go on to this manager's callback.
 */
public class RemoteCacheManager {
	private final CacheDownloadListener callback;

	public RemoteCacheManager(CacheDownloadListener callback) {
		this.callback = callback;
	}

	/**
	 * The listener that RemoteManagerCallback hands each service event to.
	 */
	public static CacheDownloadListener getCallback(RemoteCacheManager manager) {
		// This is a static accessor, so the field can stay private. manager must not be null.
		return manager.callback;
	}
}
