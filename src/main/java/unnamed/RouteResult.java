/*
 * Carries whichever of cost, hash, segment data, stop data or point name the parser filled; the
 * others stay null.
 */
package unnamed;

public final class RouteResult extends MetaData2 {

    public RouteCost2 cost = null;

    public RouteHash2 pathHash = null;

    public SegmentMetaData segmentMeta = null;

    public StopMetaData stopMeta = null;

    public String pointName = null;


}
