/*
 * Read-only settings contract: an identifier, language, size and scale values, a validity check,
 * cache and download directories, and a map list host.
 */
package ru.yandex.yandexmapt.map.cachedownload;

public interface AbstractConfig {
    public String uuid();
    public boolean isValid();
    public String lang();
    public int size();
    public float scaleFactor();
    public String cacheBaseDir();
    public String userCacheBaseDir();
    public String downloadBaseDir();
    public String mapListHost();
}
