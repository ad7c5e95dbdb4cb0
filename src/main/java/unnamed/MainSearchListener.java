/*
 * Routes callbacks from the main searcher into the controller. Each handler first checks that the
 * controller's main searcher is still set, so callbacks arriving after cancel() has nulled it are
 * dropped. Results replace the whole search, and a cleared request is reported as a download
 * failure.
 */
package unnamed;

import android.util.Log;

import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

class MainSearchListener implements SearchListener2 {
    MainSearchListener(SearchController2 searchController2) {
        controller = searchController2;
    }

    final SearchController2 controller;

    @Override
    public void onResultReceived(SearchResult result, SearchQuery query) {
        Log.d("SeacrhController", "onSearchResults");

        if (controller.mainSearcher != null) {
            controller.replaceSearch(result, query);
        }
    }

    @Override
    public void onQueryChanged(SearchQuery query, boolean requestStarted) {
        if (controller.mainSearcher != null) {
            for (SearchPanelCallback o : controller.listeners) {
                o.onSearchStarted(query, requestStarted);
            }
        }
    }

    @Override
    public void onCleared() {
        if (controller.mainSearcher != null) {
            // isResultInitial decides whether onDownloadFailed also wipes the overlay.
            controller.onDownloadFailed(controller.mainSearcher.isResultInitial());
        }
    }
}
