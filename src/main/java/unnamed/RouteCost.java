/*
 * Time, walking distance and transfer counts of a route, left at 0 when not parsed.
 */
package unnamed;

public final class RouteCost {

        final RouteDescription owner;

        public int time;

        public int walkingDistance;

        public int transfers;

        public RouteCost(RouteDescription d) {
            this.owner = d;
        }
    }
