/*
 * Result of one metadata parse, with null in every part the parsed block did not supply.
 */
package unnamed;

public final class RouteDescription extends MetaData {

    public RouteCost cost = null;

    public RouteHash routeHash = null;

    public RouteSegmentMeta segmentMeta = null;

    public StopInfo stopInfo = null;

    public String pointName = null;

}
