package ru.yandex.yandexmapkit.map.route.publictransport;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.utils.xml.ymapsml.mt.MTTransport;

import unnamed.NativeParcel;
import unnamed.RouteDescriptor;
import unnamed.TransportType;

/**
 * One leg of a public transport route: a walk, a ride or a transfer, with its stops and the lines
 * that serve it. The details come from the segment's descriptor, in its reading order:
 * <ol>
 * <li>the leg kind ({@link #getKind()}): 1 walk, 2 ride, 3 transfer on foot; the synthetic start
 * and end that the route adds have -1 and -2;</li>
 * <li>the transport type, an index into {@link TransportType} ({@link #getTransportType()});</li>
 * <li>the walking distance in metres ({@link #getWalkDistance()});</li>
 * <li>the duration in milliseconds ({@link #getDuration()});</li>
 * <li>the title, the text shown for the leg ({@link #getText()});</li>
 * <li>a long that a leg does not use;</li>
 * <li>the line colour ({@link #getLineColor()}), which is also the leg's first drawing colour
 * ({@link #getColor()});</li>
 * <li>the stop names, first and last included ({@link #getStops()});</li>
 * <li>the lines serving the leg ({@link #getTransports()}).</li>
 * </ol>
 * Legs travel between activities as Parcelables, so they carry their own CREATOR.
 */
public class PublicTransportRouteSegment extends RouteSegment {

    /** Set on the legs whose transfer icon is not drawn: the ends, the first leg, merged metro legs. */
    public boolean hideTransferIcon;

    // Set by parseDetails, which the base constructor calls, so they have no initializers.
    private int kind;
    private TransportType transportType;
    private int walkDistance;
    private int duration;
    private String text;
    private int color;
    private int lineColor;
    private ArrayList<String> stops;
    private List<MTTransport> transports;

    public PublicTransportRouteSegment(NativeParcel parcel) {
        super(parcel);
    }

    /**
     * A leg made on the Java side, such as the route's synthetic start and end.
     */
    public PublicTransportRouteSegment() {
        super();
        // Legs made here have no descriptor. Empty lists keep getStops and getTransports from
        // returning null.
        stops = new ArrayList<String>();
        transports = new ArrayList<MTTransport>();
    }

    /**
     * Reads the fields in the order writeToParcel writes them after the base data; a type of -1
     * stands for none.
     */
    public PublicTransportRouteSegment(Parcel parcel) {
        // Must read in exactly the order writeToParcel writes. A new field goes into both methods
        // at the same position.
        super(parcel);
        kind = parcel.readInt();
        int type = parcel.readInt();
        // The type travels as the enum's ordinal, so reordering TransportType changes what a
        // parcelled leg reads back.
        transportType = type < 0 ? null : TransportType.values()[type];
        walkDistance = parcel.readInt();
        duration = parcel.readInt();
        text = parcel.readString();
        color = parcel.readInt();
        lineColor = parcel.readInt();
        stops = parcel.createStringArrayList();
        transports = parcel.createTypedArrayList(MTTransport.CREATOR);
    }

    @Override
    protected void parseDetails(RouteDescriptor descriptor) {
        // The descriptor's getters are read by position in the order listed in the class comment,
        // not by their names.
        kind = descriptor.getVersion();
        // The flags value is used as an index. A value outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException.
        transportType = TransportType.values()[descriptor.getFlags()];
        walkDistance = descriptor.getSegmentCount();
        duration = descriptor.getStepCount();
        text = descriptor.getTitle();
        lineColor = descriptor.getChecksum();
        // The drawing colour starts equal to the line colour. setColor may change it later, while
        // lineColor keeps the data's value.
        color = lineColor;
        stops = descriptor.getLabels();
        transports = descriptor.getTransports();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(kind);
        // -1 marks a missing type; the Parcel constructor turns it back into null.
        parcel.writeInt(transportType == null ? -1 : transportType.ordinal());
        parcel.writeInt(walkDistance);
        parcel.writeInt(duration);
        parcel.writeString(text);
        parcel.writeInt(color);
        parcel.writeInt(lineColor);
        parcel.writeStringList(stops);
        parcel.writeTypedList(transports);
    }

    /** The leg kind: 1 walk, 2 ride, 3 transfer on foot, -1 the route's start, -2 its end. */
    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }

    /** Walking distance in metres. */
    public int getWalkDistance() {
        return walkDistance;
    }

    /** Duration in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The text shown for the leg: its title, or what was set in its place. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The colour the leg is drawn in. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The colour of the line the leg rides, as the route data gave it. */
    public int getLineColor() {
        return lineColor;
    }

    /** The stop names, the first and last included. */
    public ArrayList<String> getStops() {
        return stops;
    }

    /** The lines that serve the leg. */
    public List<MTTransport> getTransports() {
        return transports;
    }

    /** The name of the leg's first line (for the metro, the line's name), or null without lines. */
    public String getFirstLineName() {
        // A null or empty list gives null, so callers must check the result.
        return transports == null || transports.isEmpty() ? null : transports.get(0).title;
    }

    /**
     * Rebuilds legs through the Parcel constructor. It reads only what writeToParcel wrote.
     */
    public static final Parcelable.Creator<PublicTransportRouteSegment> CREATOR = new Parcelable.Creator<PublicTransportRouteSegment>() {

        public PublicTransportRouteSegment createFromParcel(Parcel parcel) {
            return new PublicTransportRouteSegment(parcel);
        }

        public PublicTransportRouteSegment[] newArray(int size) {
            return new PublicTransportRouteSegment[size];
        }
    };
}
