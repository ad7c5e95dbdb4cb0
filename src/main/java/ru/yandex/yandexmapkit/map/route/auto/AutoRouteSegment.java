package ru.yandex.yandexmapkit.map.route.auto;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.map.route.RouteSegment;

import unnamed.NativeParcel;
import unnamed.RouteDescriptor;

/**
 * One manoeuvre of a car route. Besides the base segment data it keeps the names along it (the
 * streets), taken from the labels of its descriptor.
 */
public class AutoRouteSegment extends RouteSegment {

    /** Set by parseDetails, which the base constructor calls, so it has no initializer. */
    private ArrayList<String> names;

    public AutoRouteSegment(NativeParcel parcel) {
        // The base constructor calls parseDetails, so names is already filled when this returns.
        super(parcel);
    }

    /**
     * A segment made on the Java side, such as the finish added after the parcel's segments.
     */
    public AutoRouteSegment() {
        super();
        // There is no descriptor here, so names starts empty and getNames never returns null for
        // such a segment.
        names = new ArrayList<String>();
    }

    @Override
    protected void parseDetails(RouteDescriptor descriptor) {
        names = descriptor.getLabels();
    }

    /**
     * The names along the segment, empty when it has none.
     */
    public ArrayList<String> getNames() {
        return names;
    }
}
