/*
 * Base for routes of one segment type, read from a native parcel. The constructor reads the shared
 * header, stamps a nanoTime start, then calls the subclass's readSegments for the segments that
 * follow. Selection is an index into the segment array, where -1 means none.
 */
package unnamed;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.map.route.RouteSegment;

public abstract class Route<T extends RouteSegment> {

    private T []segments;
    private int selectedIndex = -1;
    private long startTime;
    private long duration;

    private String label;

    private RouteBuildArgs buildArgs;



    public Route() {
        super();
    }

    public Route(RouteBuildArgs buildArgs, NativeParcel parcel) {
        super();
        // Header layout: int distance, long duration, then one boolean and two ints that are read
        // only to advance the parcel, then the label.
        float distance = (float) parcel.readInt();
        long duration = parcel.readLong();
        parcel.readBoolean();
        parcel.readInt();
        parcel.readInt();
        String label = parcel.readString();
        // setDistance and readSegments are subclass overrides called here, before the subclass's
        // constructor body and field initializers run.
        setDistance(distance);
        // nanoTime has no fixed origin, so startTime is only useful against another nanoTime
        // reading.
        this.startTime = System.nanoTime();
        this.duration = duration;
        this.label = label;
        this.buildArgs = buildArgs;
        readSegments(parcel);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Linear scan with equals that returns the first match or -1; it throws NullPointerException
     * if segments was never set or holds a null entry.
     */
    public int indexOf(T segment) {
        int index = -1;
        T []segments = getSegments();
        for (int i = 0; i < segments.length; ++i) {
            if (segments[i].equals(segment)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public T[] getSegments() {
        return segments;
    }

    public void setSegments(T[] segments) {
        this.segments = segments;
    }

    public abstract float getDistance();

    protected abstract void setDistance(float distance);

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getTravelTime() {
        return getDuration();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selected) {
        this.selectedIndex = selected;
    }

    public void clearSelection() {
        this.selectedIndex = -1;
    }

    public RouteBuildArgs getBuildArgs() {
        return buildArgs;
    }

    public void setBuildArgs(RouteBuildArgs args) {
        this.buildArgs = args;
    }

    protected abstract void readSegments(NativeParcel parcel);
}
