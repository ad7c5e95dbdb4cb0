package unnamed;

import java.util.List;

import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchQuery;

/**
 * Listener of search controller events.
 */
public interface SearchPanelCallback {

    /**
     * Called when the shown search is replaced or its selection changes.
     */
    void onSearchChanged(Search search);

    void onNoResults();

    void onDownloadError();

    /**
     * Called when the items shown for the search change.
     */
    void onItemsChanged(List<? extends Address> selectedItems,
            List<? extends Address> items
            );

    void onSearchStarted(SearchQuery query, boolean cancelable);

    void onSearchCleared();

}
