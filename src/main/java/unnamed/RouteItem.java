/*
 * List entry that wraps a map item for a route. From a user point it takes the title; from a
 * widget item it takes the title and, when route info exists, the order and segment indexes.
 * Entries sort by order, and equality depends only on the wrapped items' geographic points.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

public class RouteItem extends TimedEntry implements Comparable {
    /**
     * Entries without an order keep Integer.MAX_VALUE and therefore sort after every ordered
     * entry.
     */
    private int order = Integer.MAX_VALUE;
    private OverlayItem item;
    private UserPointOverlayItem userPointItem;
    private WidgetOverlayItem routeItem;
    private Integer sortKey = null;
    private List<Integer> segmentIndexes = null;
    private boolean visible = true;
    private String title = "";

    @Override
    public int compareTo(Object o) {
        // Comparing with anything other than a RouteItem throws ClassCastException.
        return compareByOrder((RouteItem) o);
    }

    public RouteItem(OverlayItem item) {
        this.item = item;
        // For any other OverlayItem type, both typed references stay null and the title stays
        // empty.
        if (this.item instanceof UserPointOverlayItem) {
            this.userPointItem = (UserPointOverlayItem) item;
            this.title = userPointItem.getTitle();
        } else if (item instanceof WidgetOverlayItem) {
            this.routeItem = (WidgetOverlayItem) item;

            this.title = routeItem.getData().getTitle();
            if (routeItem.getData().getRouteInfo() != null) {
                setOrder(routeItem.getData().getRouteInfo().getOrder());
                setSegmentIndexes(routeItem.getData().getRouteInfo().getSegmentIndexes());
            }
        }
    }

    public UserPointOverlayItem getUserPointItem() {
        return userPointItem;
    }

    public WidgetOverlayItem getRouteItem() {
        return routeItem;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public void setSortKey(Integer sortKey) {
        this.sortKey = sortKey;
    }

    public List<Integer> getSegmentIndexes() {
        return segmentIndexes;
    }

    public void setSegmentIndexes(List<Integer> segmentIndexes) {
        this.segmentIndexes = segmentIndexes;
    }

    public Point getPoint() {
        return item.getPoint();
    }

    public GeoPoint getGeoPoint() {
        return item.getGeoPoint();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RouteItem) {
            // Two entries at the same geographic point are equal, whatever their titles or orders.
            return ((RouteItem) o).item.getGeoPoint().equals(item.getGeoPoint());
        }
        return false;
    }

    public int compareByOrder(RouteItem another) {
        // Uses comparisons instead of subtraction, so extreme orders such as MAX_VALUE against -1
        // cannot overflow into the wrong sign.
        return getOrder() > another.getOrder() ? 1 : (getOrder() < another.getOrder() ? -1 : 0);
    }
}
