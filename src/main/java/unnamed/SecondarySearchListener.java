/*
 * Routes callbacks from the secondary searcher, which startSearch uses for object-id lookups, into
 * the controller. Results go to handleSearchResults, which focuses a single organization. Handlers
 * do nothing once cancel() has nulled the secondary searcher.
 */
package unnamed;

import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

class SecondarySearchListener implements SearchListener2 {
    SecondarySearchListener(SearchController2 searchController2) {
        controller = searchController2;
    }

    final SearchController2 controller;

    @Override
    public void onResultReceived(SearchResult result, SearchQuery query) {
        if (controller.secondarySearcher != null) {
            controller.handleSearchResults(result, query);
        }
    }

    @Override
    public void onQueryChanged(SearchQuery query, boolean requestStarted) {
        if (controller.secondarySearcher != null) {
            for (SearchPanelCallback o : controller.listeners) {
                o.onSearchStarted(query, requestStarted);
            }
        }
    }

    @Override
    public void onCleared() {
        if (controller.secondarySearcher != null) {
            // A cleared secondary request always counts as initial, so the overlay is always
            // wiped, unlike the other two listeners.
            controller.onDownloadFailed(true);
        }
    }
}
