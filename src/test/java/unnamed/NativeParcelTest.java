/*
 * Round-trips values through NativeParcel. Each test writes with the app's writers, rebuilds a
 * parcel from toByteBuffer and reads back with the matching readers and creators. The values are
 * checked in the order they were written, so one that is dropped or read out of place makes a
 * later check fail.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/** What the app's types write into a NativeParcel reads back through their creators. */
public class NativeParcelTest {

    @Test
    public void routeArgumentsSurviveTheEngineBuffer() {
        RouteBuildArgs args = new RouteBuildArgs(2);
        args.startPoint = new GeoPoint(55.75, 37.62);
        args.endPoint = new GeoPoint(59.94, 30.31);
        args.maxRouteCount = 3;
        args.includesTraffic = true;

        RouteBuildArgs back = RouteBuildArgs.CREATOR.createFromNativeParcel(new NativeParcel(args.toByteBuffer()));

        assertEquals(2, back.routeType);
        assertEquals(3, back.maxRouteCount);
        assertTrue(back.includesTraffic);
        assertEquals(59.94, back.endPoint.getLat(), 1e-5);
        assertEquals(37.62, back.startPoint.getLon(), 1e-5);
    }

    @Test
    public void listsAndAbsentValuesKeepTheirPlaces() {
        NativeParcel parcel = new NativeParcel();
        parcel.writeNullableString(null);
        parcel.writeInteger(null);
        parcel.writeString("Arbat");
        // writeCount(2) comes before the two points, so readList reads the count and then two
        // GeoPoints through NATIVE_CREATOR.
        parcel.writeCount(2);
        new GeoPoint(1, 2).writeToNativeParcel(parcel);
        new GeoPoint(3, 4).writeToNativeParcel(parcel);
        parcel.writeInt(7);

        NativeParcel in = new NativeParcel(parcel.toByteBuffer());
        assertNull(in.readNullableString());
        assertNull(in.readInteger());
        assertEquals("Arbat", in.readString());
        // get(1) is the second point, GeoPoint(3, 4), so its latitude is 3.0; the 7 read next
        // shows the list took exactly two points.
        assertEquals(3.0, in.readList(GeoPoint.NATIVE_CREATOR).get(1).getLat(), 1e-6);
        assertEquals(7, in.readInt());
    }
}
