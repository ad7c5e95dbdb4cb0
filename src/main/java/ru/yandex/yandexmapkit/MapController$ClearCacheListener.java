package ru.yandex.yandexmapkit;

import unnamed.Callback2;

/**
 * Notified from native code when clearCache finishes.
 */
public interface MapController$ClearCacheListener {
	@Callback2
	public void onCacheCleared();
}
