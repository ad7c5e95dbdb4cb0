package ru.yandex.yandexmapt.map.cachedownload;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.net.Downloader;

/**
 * The settings the service hands to its Manager, captured when the config is created: the
 * service's uuid, the locale, the tile scale and the directories under the shared root.
 */
public class RemoteConfig implements AbstractConfig {
    private static final int TILE_SIZE = 256;

    private final String uuid;
    private final String lang;
    private final float scaleFactor;
    private final String root;
    private final String mapListHost;

    /**
     * All values are read once, here. A later change of uuid, root or server is seen only by a new
     * config.
     */
    public RemoteConfig(RemoteService service, String locale, float scaleFactor) {
        this.uuid = service.getUUID();
        this.lang = locale;
        this.scaleFactor = scaleFactor;
        this.root = CoreApplication.getRootForShared();
        this.mapListHost = Downloader.getServer("maplist");
    }

    @Override
    public String uuid() {
        return uuid;
    }

    /** A config without a uuid or without a writable root cannot download anything. */
    @Override
    public boolean isValid() {
        return uuid != null && root != null;
    }

    @Override
    public String lang() {
        return lang;
    }

    /** Tile size in pixels: 256, or 512 for HD tiles. */
    @Override
    public int size() {
        // Truncated toward zero: scale 1 gives 256, 2 gives 512, 1.5 gives 384.
        return (int) (TILE_SIZE * scaleFactor);
    }

    @Override
    public float scaleFactor() {
        return scaleFactor;
    }

    @Override
    public String cacheBaseDir() {
        // Built by plain concatenation, so a null root yields a path starting with "null".
        // isValid() rejects that config.
        return root + "/yandexmaps/cache";
    }

    @Override
    public String userCacheBaseDir() {
        return root + "/yandexmaps/usercache";
    }

    @Override
    public String downloadBaseDir() {
        return root + "/yandexmaps/download";
    }

    @Override
    public String mapListHost() {
        return mapListHost;
    }
}
