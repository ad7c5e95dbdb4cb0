/*
 * Delivers results from the native searcher to a listener held only through a weak reference.
 * GeoSearcher sets the current query through setQuery, and the methods marked @Callback2 then
 * report the search start, an error, or a result buffer decoded into a SearchResult. After an
 * error or a result is delivered, the query is cleared. If the listener has been collected, every
 * callback logs and does nothing.
 */
package ru.yandex.yandexmapt.search.protocol;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import ru.yandex.yandexmapt.search.SearchQuery;

import unnamed.Callback2;
import unnamed.NativeParcel;
import unnamed.SearchListener2;

@Callback2
public class SearchResultHandlerWrapper {
    private static final String TAG = "SearchResultHandlerWrapper";
    
    private WeakReference<SearchListener2> handlerRef;
    /**
     * The query of the search in progress; null before the first search and after each delivered
     * result or error.
     */
    private SearchQuery query;
    
    
    public SearchResultHandlerWrapper(WeakReference<SearchListener2> handlerRef) {
        this.handlerRef = handlerRef;
        query = null;
    }
    
    public void setQuery(SearchQuery query) {
        this.query = query;
    }
    
    @Callback2
    public void onSearchStarted(boolean localSearch) {
        SearchListener2 handler = handlerRef.get();
        if (handler == null) {
            Log.d(TAG, "onSearchStarted()[result handler already rmoved]");
            return;
        }
        handler.onQueryChanged(query, localSearch);
    }
    
    @Callback2
    public void onError() {
        Log.d(TAG, "onError()[]");
        // If the listener is gone, the method returns early and the query is not cleared.
        SearchListener2 handler = handlerRef.get();
        if (handler == null) {
            Log.d(TAG, "SearchResultHandlerWrapper()[result handler already rmoved]");
            return;
        }
        handler.onCleared();
        clearQuery();
    }
    
    @Callback2
    public void handleSearchResult(ByteBuffer pointer) {
        Log.d(TAG, "handleSearchResult()[]");
        SearchListener2 handler = handlerRef.get();
        if (handler == null) {
            Log.d(TAG, "SearchResultHandlerWrapper()[result handler already rmoved]");
            return;
        }
        NativeParcel parcel = new NativeParcel(pointer);
        // The buffer is decoded through SearchResult.PARSER, so its layout has to match the
        // SearchResult NativeParcel constructor.
        SearchResult result = parcel.<SearchResult>readObject(SearchResult.PARSER);
        handler.onResultReceived(result, query);
        // The query is cleared after delivery, so a later result for the same search would be
        // reported with a null query.
        clearQuery();
    }
    
    private void clearQuery() {
        this.query = null;
    }
    
}
