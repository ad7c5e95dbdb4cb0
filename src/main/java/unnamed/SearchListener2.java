/*
 * Callbacks for a search query changing, its result arriving, and the search being cleared.
 */
package unnamed;

import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

public interface SearchListener2 {
    void onQueryChanged(SearchQuery query, boolean hasChanges);
    void onResultReceived(SearchResult result, SearchQuery query);
    void onCleared();
}
