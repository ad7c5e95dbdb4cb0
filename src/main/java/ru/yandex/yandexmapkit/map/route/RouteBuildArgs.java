/*
 * Holds route request parameters and converts them to and from the native parcel format. The
 * parcel constructor and toByteBuffer handle the same fields in the same order, so the two must
 * change together.
 */
package ru.yandex.yandexmapkit.map.route;

import java.nio.ByteBuffer;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.NativeCreator;
import unnamed.NativeParcel;
import unnamed.ResponseMarker;

@ResponseMarker
public class RouteBuildArgs
{

    /**
     * Defaults are no rebuild and a start from the user's own location; the other fields stay zero
     * or null until set.
     */
    public RouteBuildArgs(int i)
    {
        rebuild = false;
        fromSelfLocation = true;
        routeType = i;
    }

    public RouteBuildArgs(NativeParcel nativeparcel)
    {
        rebuild = false;
        fromSelfLocation = true;
        startPoint = nativeparcel.readObject(GeoPoint.NATIVE_CREATOR);
        endPoint = nativeparcel.readObject(GeoPoint.NATIVE_CREATOR);
        // The Java side keeps routeType one higher than the wire value: a stored 1 is written as
        // 0, and a read 0 becomes 1.
        routeType = 1 + nativeparcel.readInt();
        // skipped flag, always written as false
        nativeparcel.readBoolean();
        includesTraffic = nativeparcel.readBoolean();
        fromSelfLocation = nativeparcel.readBoolean();
        maxRouteCount = nativeparcel.readInt();
        rebuild = nativeparcel.readBoolean();
    }

    public ByteBuffer toByteBuffer()
    {
        NativeParcel nativeparcel = new NativeParcel();
        // Both endpoints must be set before this call; a null one throws NullPointerException
        // here.
        startPoint.writeToNativeParcel(nativeparcel);
        endPoint.writeToNativeParcel(nativeparcel);
        nativeparcel.writeInt(-1 + routeType);
        nativeparcel.writeBoolean(false);
        nativeparcel.writeBoolean(includesTraffic);
        nativeparcel.writeBoolean(fromSelfLocation);
        nativeparcel.writeInt(maxRouteCount);
        nativeparcel.writeBoolean(rebuild);
        return nativeparcel.toByteBuffer();
    }

    public boolean isRebuild()
    {
        return rebuild;
    }

    public GeoPoint startPoint;
    public GeoPoint endPoint;
    public int routeType;
    public int maxRouteCount;
    public boolean includesTraffic;
    public boolean fromSelfLocation;
    private boolean rebuild;
    /**
     * Lets NativeParcel.readObject build an instance, as RouteController does with the arguments
     * that accompany returned routes.
     */
    public static final NativeCreator<RouteBuildArgs> CREATOR = new NativeCreator<RouteBuildArgs>() {
        public RouteBuildArgs createFromNativeParcel(NativeParcel nativeparcel)
        {
            return new RouteBuildArgs(nativeparcel);
        }
    }
;


}
