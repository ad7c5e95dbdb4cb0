/*
 * Holds time, walking distance and transfer counts for one route, each 0 until set.
 */
package unnamed;

public final class RouteCost2 {

    final RouteResult route;
    public int time;
    public int walkingDistance;
    public int transfers;

    public RouteCost2(RouteResult route) {
        this.route = route;
    }

}
