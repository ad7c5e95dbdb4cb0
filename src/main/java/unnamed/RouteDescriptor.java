/*
 * Decodes a route summary from a native parcel in a fixed order: version, flags, segment count,
 * step count, title, timestamp and checksum. After these come a count-prefixed list of label
 * strings and a count-prefixed list of transports, each read by MTTransport from the same parcel.
 * The getters return the stored lists themselves, and only version and flags can be changed after
 * reading.
 */
package unnamed;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.utils.xml.ymapsml.mt.MTTransport;

public class RouteDescriptor {

    private int version;
    private int flags;
    private int segmentCount;
    private int stepCount;
    private String title;
    private long timestamp;
    private int checksum;

    private ArrayList<String> labels;
    private ArrayList<MTTransport> transports;

    public RouteDescriptor(NativeParcel parcel) {
        super();

        version = parcel.readInt();
        flags = parcel.readInt();
        segmentCount = parcel.readInt();
        stepCount = parcel.readInt();
        title = parcel.readString();
        timestamp = parcel.readLong();
        checksum = parcel.readInt();

        // Labels must be read before transports because both come from the same sequential parcel.
        readLabels(parcel);
        readTransports(parcel);
    }

    private void readTransports(NativeParcel parcel) {
        transports = new ArrayList<MTTransport>();
        // A count of zero or less leaves the list empty rather than null; a count of 2 reads two
        // transports back to back.
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            MTTransport transport = new MTTransport(parcel);
            transports.add(transport);
        }
    }

    private void readLabels(NativeParcel parcel) {
        labels = new ArrayList<String>();
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            String label = parcel.readString();
            labels.add(label);
        }
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getChecksum() {
        return checksum;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<MTTransport> getTransports() {
        return transports;
    }

}
