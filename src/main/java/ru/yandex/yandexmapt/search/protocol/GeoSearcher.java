/*
 * Wraps a native geo-search engine behind Java calls, reached through the long handle that
 * nativeInit returns. Each public search method runs the same three steps: prepareSearch clears
 * old native results and tells the shared SearchResultHandlerWrapper about the new query,
 * buildSearchParcel packs the query point and search window, and then one native search call runs
 * with a mode and paging numbers. Results come back later through the wrapper that was handed to
 * nativeInit. The searcher must be built before any search, and destroy releases the native
 * object.
 */
package ru.yandex.yandexmapt.search.protocol;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.SearchWindow;

import unnamed.NativeParcel;
import unnamed.SearchListener2;

public class GeoSearcher {
	private static final String LOG_TAG = "GeoSearcher";
	
	public static final int MODE_NONE = 0;
	public static final int MODE_TEXT = 1;
	public static final int MODE_ADDRESS = 2;
	public static final int MODE_NEARBY = 3;
	public static final int MODE_STREET = 4;
	/**
	 * Passed as the mode by searchAdditionalResults, and MODE_OFFSET by searchAdditionalResultsAt.
	 * Their values equal MODE_ADDRESS and MODE_STREET, so only the native call they go with tells
	 * them apart.
	 */
	public static final int MODE_PAGED = 2;
	public static final int MODE_OFFSET = 4;
    public static final int MODE_QUERY = 6;
    public static final int MODE_LIMIT = 10;
    public static final int MODE_EXTENDED = 11;
    
    /**
     * Opaque value from nativeInit that every native call takes. It is set once in the constructor
     * and keeps its value after destroy.
     */
    private long nativeHandle;
    /**
     * The same wrapper is given to nativeInit and updated by prepareSearch, so the query it
     * reports with results is the one from the latest search call.
     */
    private SearchResultHandlerWrapper resultHandler;
    
    
    public GeoSearcher(WeakReference<SearchListener2> handler) {
        resultHandler = new SearchResultHandlerWrapper(handler);
        // The wrapper is created first because nativeInit needs it to deliver results.
        nativeHandle = nativeInit(resultHandler);
    }

    /**
     * Frees the native searcher; nativeHandle is left unchanged, so no other method should be
     * called after this.
     */
    public void destroy(){
        nativeDestroy(nativeHandle);
    }
    
    public int getSearchMode(){
        return nativeGetGeoSearchMode(nativeHandle);
    }
    
    public boolean isResultInitial(){
        return nativeIsResultInitial(nativeHandle);
    }
    
    /**
     * Writes a presence flag before each optional part, so the reader can tell which parts follow.
     * Example: no point but a window gives false, true, then the window's own bytes. query must
     * not be null, because getPoint is called on it.
     */
    private NativeParcel buildSearchParcel(SearchQuery query, SearchWindow searchWindow) {
        NativeParcel qParcel = new NativeParcel();
        
        if (query.getPoint() != null) {
            qParcel.writeBoolean(true);
            query.getPoint().writeToNativeParcel(qParcel);
        } else {
            qParcel.writeBoolean(false);
        }
        
        if (searchWindow != null) {
            qParcel.writeBoolean(true);
            searchWindow.saveTo(qParcel);
        } else {
            qParcel.writeBoolean(false);
        }
        return qParcel;
    }
    
    public void searchAdditionalResults(SearchQuery query, SearchWindow searchWindow, int count) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        // Asks for count more results, with offset fixed at 0.
        nativeSearchAdditionalResults(nativeHandle, query.getText(), qParcel.getBuffer(), MODE_PAGED, 0, count);
    }
    
    public void searchAdditionalResultsAt(SearchQuery query, SearchWindow searchWindow, int windowNumber) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        // The window number goes in the offset slot and count is 0, the reverse of
        // searchAdditionalResults.
        nativeSearchAdditionalResults(nativeHandle, query.getText(), qParcel.getBuffer(), MODE_OFFSET, windowNumber, 0);
    }
    
    public void searchWithQuery(SearchQuery query, SearchWindow searchWindow, int mode, int param) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        // The native mode is always MODE_QUERY; the caller's mode and param arrive in the native
        // offset and count parameters.
        nativeSearchWithQuery(nativeHandle, query.getText(), qParcel.getBuffer(), MODE_QUERY, mode, param);
    }
    
    public void searchNearbyOrganizations(SearchQuery query, SearchWindow searchWindow) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        // Only the parcel is sent; the query text is not passed for nearby searches.
        nativeSearchNearbyOrganizations(nativeHandle, qParcel.getBuffer());        
    }
    
    public void searchAdditionalNearbyOrganizations(SearchQuery query, SearchWindow searchWindow, int windowNumber) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        nativeSearchAdditionalNearbyOrganizations(nativeHandle, qParcel.getBuffer(), windowNumber);
    }
    
    public void searchStreetBuildings(SearchQuery query, SearchWindow searchWindow) {
        prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        nativeSearchStreetBuildings(nativeHandle, query.getText(), qParcel.getBuffer());
    }
    
    public void searchWithNewContext(SearchQuery query, SearchWindow searchWindow) {
        // The only search that reports localSearch as true to the listener.
        prepareSearch(query, true);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        nativeSearchWithNewContext(nativeHandle, query.getText(), qParcel.getBuffer(), MODE_QUERY);
    }

    public void searchByOid(SearchQuery query, SearchWindow searchWindow) {
        Log.d(LOG_TAG, "searchByOid");
    	prepareSearch(query, false);
        NativeParcel qParcel = buildSearchParcel(query, searchWindow);
        // Sends query.getSource() as the object id instead of the query text.
        nativeSearchByOid(nativeHandle, query.getSource(), qParcel.getBuffer());
    }
    
    /**
     * The order matters: old native results are cleared first, and setQuery runs before
     * onSearchStarted so the listener's onQueryChanged sees the new query, not the previous one.
     */
    private void prepareSearch(SearchQuery query, boolean localSearch) {
        nativeClearSearchResults(nativeHandle);
        resultHandler.setQuery(query);
        resultHandler.onSearchStarted(localSearch);
    }
    
    private native long nativeInit(SearchResultHandlerWrapper wrapper);
    private native void nativeDestroy(long handle);
    private native int nativeGetGeoSearchMode(long handle);
    private native boolean nativeIsResultInitial(long handle);

    private native void nativeSearchWithNewContext(long handle, String query, ByteBuffer searchOptions, int mode);
    private native void nativeSearchWithQuery(long handle, String query, ByteBuffer searchOptions, int mode, int offset, int count);
    private native void nativeSearchAdditionalResults(long handle, String query, ByteBuffer searchOptions, int mode, int offset, int count);
    private native void nativeSearchNearbyOrganizations(long handle, ByteBuffer searchOptions);
    private native void nativeSearchAdditionalNearbyOrganizations(long handle, ByteBuffer searchOptions, int offset);
    private native void nativeSearchStreetBuildings(long handle, String query, ByteBuffer searchOptions);
    private native void nativeSearchByOid(long handle, String oid, ByteBuffer searchOptions);
    private native void nativeClearSearchResults(long handle);
}
