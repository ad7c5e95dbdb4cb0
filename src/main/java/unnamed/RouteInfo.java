package unnamed;

import java.util.List;

/**
 * Where a widget button stands on the route (ButtonElement.getRouteInfo): its order along the
 * route and its segment values, which RouteCameraSearch compares with the heading in degrees.
 */
public class RouteInfo {
    private final int order;
    private final List<Integer> segmentIndexes;

    public RouteInfo(int order, List<Integer> segmentIndexes) {
        this.order = order;
        // The list is stored as given, so later changes by the caller show here.
        this.segmentIndexes = segmentIndexes;
    }

    public int getOrder() {
        return order;
    }

    public List<Integer> getSegmentIndexes() {
        return segmentIndexes;
    }
}
