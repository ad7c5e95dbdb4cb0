/*
 * Holds a car route decoded from a native parcel. The Route constructor reads the shared header
 * and, through readSegments, the segment list; only after that does this constructor read its own
 * fields. The parcel must therefore carry the header, the segments, then travel time, toll flag,
 * jam time, jam length, traffic lights, traffic flag and road type, in that order. readSegments
 * appends one extra finish segment after the parsed ones.
 */
package unnamed;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.map.route.auto.AutoRouteSegment;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Класс для хранения данных автомобильного маршрута.
 *
 */
public class AutoRoute extends Route<AutoRouteSegment> {

    /**
     * Set by setDistance while the Route constructor runs. Because the field has no initializer,
     * that value is kept; an initializer would run afterwards and reset it.
     */
    private float distance;

    private long travelTime;

    private boolean tollFree;

    private long jamLength;

    private long jamTime;

    private int trafficLights;

    private boolean trafficFlag;

    private int roadType;

    public AutoRoute() {
        super();
    }

    public AutoRoute(RouteBuildArgs buildArgs, NativeParcel parcel) {
        super(buildArgs, parcel);
        // The reads follow the parcel layout exactly, so swapping two reads of different types
        // shifts every later value.
        long travelTime = parcel.readLong();
        boolean freeToll = parcel.readBoolean();
        long jamTime = parcel.readLong();
        long jamLength = parcel.readLong();
        int trafficLights = parcel.readInt();
        boolean trafficFlag = parcel.readBoolean();
        int type = parcel.readInt();

        this.travelTime = travelTime;
        this.tollFree = freeToll;
        this.jamTime = jamTime;
        this.jamLength = jamLength;
        this.trafficLights = trafficLights;
        this.trafficFlag = trafficFlag;
        this.roadType = type;
    }


    @Override
    protected void readSegments(NativeParcel parcel) {
        int count = parcel.readInt();

        AutoRouteSegment[] segments;
        // A positive count reserves one extra slot for the finish segment: count 3 gives length 4,
        // with indices 0 to 2 parsed and index 3 the finish. Count 0 gives an empty array and no
        // finish, and a negative count makes the allocation throw NegativeArraySizeException.
        if (count > 0) {
            segments = new AutoRouteSegment[count + 1];
        } else {
            segments = new AutoRouteSegment[count];
        }

        for (int i = 0; i < count; i++) {
            segments[i] = new AutoRouteSegment(parcel);
        }

        // завершающий сегмент в последней точке маршрута
        if (count > 0) {
            // The finish uses the last segment's anchor point, or its own point if that is null.
            GeoPoint p = segments[count - 1].getAnchorPoint();
            if (p == null) {
                p = segments[count - 1].getGeoPoint();
            }
            AutoRouteSegment fin = new AutoRouteSegment();
            // Copies the coordinates into a new GeoPoint, so the finish does not share the
            // instance held by the last segment.
            fin.setGeoPoint(new GeoPoint(p.getLat(), p.getLon()));
            fin.setType((short) -11);
            segments[count] = fin;
        }

        setSegments(segments);
    }

    @Override
    protected void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public float getDistance() {
        return distance;
    }

    public boolean hasTraffic() {
        return trafficFlag;
    }

    public int getTrafficLights() {
        return trafficLights;
    }

    public long getJamLength() {
        return jamLength;
    }

    public long getJamTime() {
        return jamTime;
    }

    public boolean isTollFree() {
        return tollFree;
    }

    @Override
    public long getTravelTime() {
        return travelTime;
    }
}
