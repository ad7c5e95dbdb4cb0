package ru.yandex.yandexmapkit;

import unnamed.Callback2;

/**
 * Receives the result of calcCacheSize from native code.
 */
public interface MapController$CacheSizeListener {
	@Callback2
	public void onCacheSizeCalculated(long anCacheSize);
}
