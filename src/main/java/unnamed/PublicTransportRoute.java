/*
 * Holds a public transport route whose segment array is framed by synthetic start and end points
 * taken from the build arguments. Each time segments are set, one pass derives three things: an
 * ordered list of leg kinds, a transfer count and the summed walking distance. That walking
 * distance is reported as the route distance. Index 1, the first real leg, is selected when the
 * route is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.map.route.publictransport.PublicTransportRouteSegment;
import ru.yandex.yandexmapkit.utils.CoordConversion;

public class PublicTransportRoute extends Route<PublicTransportRouteSegment> {

    /**
     * These codes fill the transfer list. Tram, minibus and trolley legs are all stored as
     * TYPE_BUS.
     */
    public final static int TYPE_BUS = 0,
            TYPE_UNDERGROUND = 1,
            TYPE_WALK = 2,
            TYPE_TAXI = 3;

    /**
     * Leg kinds in route order, with runs of walking or underground legs merged into one entry.
     */
    private Integer[] transferTypes;

    private int walkDistance;

    private int transferCount;

    public PublicTransportRoute(RouteBuildArgs args, NativeParcel in) {
        super(args, in);
        // Index 0 holds the synthetic start point, so 1 selects the first real leg.
        setSelectedIndex(1);
    }

    @Override
    protected void readSegments(NativeParcel in) {
        // The parcel gives the number of real segments, and two extra slots are added for the
        // start and end points.
        PublicTransportRouteSegment segments[] = new PublicTransportRouteSegment[in.readInt() + 2];
        for (int i = 1; i < segments.length - 1; i++) {
            segments[i] = new PublicTransportRouteSegment(in);
        }

        PublicTransportRouteSegment start = new PublicTransportRouteSegment();
        start.setGeoPoint(CoordConversion.toLL(CoordConversion.toXY(getBuildArgs().startPoint, null)));
        start.setType((short) -10);
        // NONE matches no case in setSegments, so the end points add no entries, transfers or
        // distance.
        start.setTransportType(TransportType.NONE);
        start.setKind(-1);

        PublicTransportRouteSegment end = new PublicTransportRouteSegment();
        end.setGeoPoint(CoordConversion.toLL(CoordConversion.toXY(getBuildArgs().endPoint, null)));
        end.setType((short) -11);
        end.setTransportType(TransportType.NONE);
        end.setKind(-2);

        segments[0] = start;
        segments[segments.length - 1] = end;

        setSegments(segments);
    }

    @Override
    public void setSegments(PublicTransportRouteSegment[] segments) {
        super.setSegments(segments);

        List<Integer> transfers = new ArrayList<Integer>();
        walkDistance = 0;
        if (segments != null) {
            // For WALK, BUS, WALK, UNDERGROUND, UNDERGROUND, WALK, the list ends as WALK, BUS,
            // WALK, UNDERGROUND, WALK, with one transfer, counted at the first metro leg.
            for (int i = 0; i < segments.length; i++) {
                PublicTransportRouteSegment segment = segments[i];
                switch (segment.getTransportType()) {
                    case UNDERGROUND:
                        // A metro leg counts a transfer after a bus entry, or after a walk that is
                        // not the first entry, so a walk that opens the route adds none.
                        if ((transfers.size() > 0 && transfers.get(transfers.size() - 1) == TYPE_BUS) ||
                                (transfers.size() > 1 && transfers.get(transfers
                                        .size() - 1) == TYPE_WALK)) {
                            transferCount++;
                        }
                        // Consecutive underground legs collapse into one entry and add no
                        // transfer.
                        if (transfers.size() == 0 || transfers.get(transfers.size() - 1) != TYPE_UNDERGROUND) {
                            transfers.add(TYPE_UNDERGROUND);
                        }
                        break;
                    case BUS:
                    case TRAM:
                    case MINIBUS:
                    case TROLLEY:
                        // A surface leg counts a transfer after a metro or bus entry, or after a
                        // non-leading walk, and every surface leg adds its own entry.
                        if ((transfers.size() > 0 && (transfers.get(transfers
                                .size() - 1) == TYPE_UNDERGROUND || transfers.get(transfers
                                .size() - 1) == TYPE_BUS)) || (transfers.size() > 1 && transfers
                                .get(transfers.size() - 1) == TYPE_WALK)) {
                            transferCount++;
                        }
                        transfers.add(TYPE_BUS);
                        break;
                    case WALK:
                        if (transfers.size() == 0 || transfers.get(transfers.size() - 1) != TYPE_WALK) {
                            transfers.add(TYPE_WALK);
                        }
                        walkDistance += segment.getWalkDistance();
                        break;
                    case TAXI:
                        // Taxi legs are listed but never counted as transfers.
                        transfers.add(TYPE_TAXI);
                        break;
                }
            }
            // When the array is null, the previous list is kept.
            transferTypes = transfers.toArray(new Integer[] {});
        }
    }

    public boolean hasTaxi() {
        for (PublicTransportRouteSegment segment : getSegments()) {
            if (segment.getTransportType() == TransportType.TAXI) {
                return true;
            }
        }
        return false;
    }

    public Integer[] getTransferTypes() {
        return transferTypes;
    }

    @Override
    protected void setDistance(float distance) {
        // the distance is taken from the walking segments
    }

    @Override
    public float getDistance() {
        // The summed walking distance from setSegments is reported as the route distance.
        return walkDistance;
    }

    public int getWalkDistance() {
        return walkDistance;
    }

    public int getTransferCount() {
        return transferCount;
    }

}
