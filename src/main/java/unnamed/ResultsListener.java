package unnamed;

import ru.yandex.yandexmapt.search.Address;

/**
 * Receives check changes from the search results list.
 */
public interface ResultsListener {
    /**
     * Called when an item is checked/unchecked in the list from search results
     * 
     * @param address {@link Address} that got (un)checked
     * @param checked Whether the item is checked or not
     */
    void onAddressChecked(Address address, boolean checked);

}
