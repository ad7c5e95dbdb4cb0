/*
 * Routes callbacks from the quiet searcher, which refreshQuietSearch restarts on map events, into
 * the controller. Every handler is skipped once cancel() has nulled the quiet searcher.
 */
package unnamed;

import android.util.Log;

import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

class QuietSearchListener implements SearchListener2 {
    QuietSearchListener(SearchController2 searchController2) {
        controller = searchController2;
    }

    final SearchController2 controller;

    @Override
    public void onResultReceived(SearchResult result, SearchQuery query) {
        Log.d("SeacrhController", "quiteResultHandler::onSearchResults");

        // When a search already exists, the new page is merged into it through
        // applyResultsToSearch. With no search yet, the result becomes a fresh search through
        // replaceSearch, exactly as a main search result would.
        if (controller.quietSearcher != null) {
            if (controller.search != null) {
                controller.applyResultsToSearch(result);
            } else {
                controller.replaceSearch(result, query);
            }
        }
    }

    @Override
    public void onQueryChanged(SearchQuery query, boolean requestStarted) {
        if (controller.quietSearcher != null) {
            for (SearchPanelCallback o : controller.listeners) {
                o.onSearchStarted(query, requestStarted);
            }
        }
    }

    @Override
    public void onCleared() {
        if (controller.quietSearcher != null) {
            controller.onDownloadFailed(controller.quietSearcher.isResultInitial());
        }
    }
}
