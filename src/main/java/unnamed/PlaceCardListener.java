/*
 * Callbacks the sliding card presenter uses to report closing, pager changes and item selection.
 */
package unnamed;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public interface PlaceCardListener {

    void onClosed();

    void onPagerChanged(CardDataPagerAdapter pagerAdapter);

    void onItemSelected(OverlayItem item, boolean isExpanded);

}
