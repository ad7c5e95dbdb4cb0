package unnamed;

/**
 * Told by CacheDownloadManager when the map lists should be fetched again (installed maps cleared,
 * cache location changed) and when no download job is left.
 */
public interface MapListListener {

    void onMapListRefreshRequested();

    /**
     * Idle only means no download job is left.
     */
    void onMapStateIdle();
}
