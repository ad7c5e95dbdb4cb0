/*
 * Runs a geo search over the visible map area and, when a search returns more than one address or
 * organization, shows a results list fragment tagged search_results and anchored to a view. search
 * builds the query and search window from the map model and hands them to a lazily created
 * searcher, which reports back through the SearchListener2 methods. The canceled flag is shared by
 * the cancel and dismiss calls and the result callback, so results that arrive after cancellation
 * are not shown. The searching flag is set when the query starts and cleared on results or on
 * onCleared.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchListFragment;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.SearchWindow;
import ru.yandex.yandexmapt.search.protocol.GeoSearcher;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

public class SearchController implements SearchListener2 {

    private static final String logTag = "SearchListFragment";
    private MapController mapController;
    FragmentManager fragmentManager;
    View anchorView;
    private GeoSearcher searcher;
    private Handler handler = new Handler();
    private SearchPanelCallback callback;
    private Context context;
    SearchQuery query;
    SearchWindow searchWindow;
    boolean canceled;
    ResultsListener listener;
    public static final String SEARCH_RESULTS_TAG = "search_results";
    SearchListFragment listFragment;
    boolean searching = false;


    public SearchController(FragmentManager fragmentManager, MapController mapController, ResultsListener listener, View anchorView, SearchPanelCallback callback) {
        this.anchorView = anchorView;
        this.fragmentManager = fragmentManager;
        this.mapController = mapController;
        this.context = mapController.getContext();
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * After the fragment manager restores the list, reattaches the item listener and anchor to it;
     * does nothing if no list exists.
     */
    public void restoreFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(SEARCH_RESULTS_TAG);
        if (fragment!=null) {
            listFragment = (SearchListFragment) fragment;
            listFragment.setItemClickListener(listener);
            listFragment.updateAnchor(anchorView, SEARCH_RESULTS_TAG);
        }
    }

    /**
     * Also destroys the searcher, so the next search call creates a new one.
     */
    public void removeFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(SEARCH_RESULTS_TAG);
        if (fragment!=null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            listFragment = null;
        }
        if (searcher!=null) {
            searcher.destroy();
            searcher = null;
        }
    }

    /**
     * Marks the search canceled before removing the list, so results still in flight are dropped.
     */
    public void dismissIfShown() {
        if (fragmentManager.findFragmentByTag(SEARCH_RESULTS_TAG)!=null) {
            canceled = true;
            removeFragment();
        }
    }

    public void cancelSearch() {
        canceled = true;
        if (searcher!=null) {
            searcher.destroy();
            searcher = null;
        }
    }

    /**
     * The window uses the two corners of the map's bounding rectangle in map coordinates, the
     * current zoom and the current layer's requestName.
     */
    private SearchWindow createSearchWindow(boolean visibleOnly) {
        Point[] rect = mapController.getMapModel().getBoundingRectXY(visibleOnly);
        MapPosition position = mapController.getMapModel().getPosition();
        return new SearchWindow(rect[0], rect[1], position.zoom,
                mapController.getCurrentMapLayer().requestName);
    }

    public void search(String query) {
        canceled = false;
        // The query holds the text, the map position as a GeoPoint and the visible area in
        // latitude and longitude.
        GeoPoint[] mapGeoRect = mapController.getMapModel().getBoundingRectLL(true);
        this.query = new SearchQuery(query,
                mapController.getMapModel().getPosition().toGeoPoint(),
                mapGeoRect);
        searchWindow = createSearchWindow(true);
        // The searcher holds this controller only through a weak reference, so it does not keep
        // the controller from being garbage collected.
        if (searcher==null) {
            searcher = new GeoSearcher(new WeakReference<SearchListener2>(this));
        }
        searcher.searchWithQuery(this.query, searchWindow, 0, 0);
    }

    public boolean isSearching() {
        return searching;
    }

    // SearchListener2 implementation

    @Override
    public void onQueryChanged(SearchQuery query, boolean adpEnabled) {
        // Marks a search in progress and reports the query stored by search, not the one passed
        // in.
        searching = true;
        if (callback!=null) {
            callback.onSearchStarted(this.query, false);
        }
    }

    @Override
    public void onCleared() {
        // A cleared search is treated as a failed download: searching ends and the callback gets
        // onDownloadError.
        Log.d(logTag, "onSearchError");
        searching = false;
        if (callback!=null) {
            callback.onDownloadError();
        }
    }

    @Override
    public void onResultReceived(SearchResult searchResult, final SearchQuery searchQuery) {
        Log.d(logTag, "onSearchResults");
        // The wrapped result goes to onSearchChanged at the end of this method, on the calling
        // thread, before any posted list update and even when the search was canceled.
        final Search search = new Search(searchResult, null, searchQuery, true);
        if (!canceled) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    searching = false;
                    // canceled is checked again because a cancel or dismiss can happen between
                    // posting and running.
                    if (!canceled) {
                        // Only more than one result opens a list: 3 organizations show it, while 1
                        // or 0 show nothing here.
                        int n = search.isAddressResult() ? search.getAddressCount() : search.getOrganizationCount();
                        if (n > 1) {
                            // An old list is removed first, which also destroys the searcher.
                            if (listFragment != null) removeFragment();
                            listFragment = new SearchListFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("search.obj", search);
                            args.putParcelable("search.my.location", query.getPoint());
                            args.putParcelable("search.window.object", searchWindow);
                            args.putBoolean("search.nearby", false);
                            args.putBoolean("search.is.addr.list", search.isAddressResult());
                            listFragment.setArguments(args);
                            listFragment.setItemClickListener(listener);
                            listFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                            listFragment.showAtAnchor(anchorView, fragmentManager, SEARCH_RESULTS_TAG);
                        }
                    }
                }

            });
        } else {
            searching = false;
            Log.d(logTag, "RouteSearchHeler: search canceled, not showing results");
        }
        callback.onSearchChanged(search);
    }
}
