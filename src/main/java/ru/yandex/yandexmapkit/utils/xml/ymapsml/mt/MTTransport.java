/*
 * Holds one public transport entry (kind, title, subtitle, count) read from a NativeParcel and
 * passes it between Android components as a Parcelable. The native constructor maps an integer
 * kind code to one of the string constants and reads count only when a preceding flag is set. The
 * Android form writes and reads the kind string directly and always includes count, in the same
 * field order on both sides.
 */
package ru.yandex.yandexmapkit.utils.xml.ymapsml.mt;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.SneakyThrows;
import unnamed.NativeParcel;
import unnamed.RouteException;

public final class MTTransport implements Parcelable {
    /**
     * Native kind codes matched in parseKind; codes 0 to 4 map to the string constant of the same
     * name below, and any other value reaches the default branch.
     */
    private static final int KIND_UNDERGROUND = 0;
    private static final int KIND_BUS = 1;
    private static final int KIND_TROLLEYBUS = 2;
    private static final int KIND_TRAMWAY = 3;
    private static final int KIND_MINIBUS = 4;
    private static final int KIND_UNKNOWN = 5;
    public static final String UNDERGROUND = "underground";
    public static final String BUS = "bus";
    public static final String TROLLEYBUS = "trolleybus";
    public static final String TRAMWAY = "tramway";
    public static final String MINIBUS = "minibus";

    public String kind;
    public String title;
    public String subtitle;
    public int count;

    /**
     * Reads in native order: kind code, title, subtitle, then a boolean flag. count is read only
     * when the flag is true; otherwise it keeps its default of 0.
     */
    public MTTransport(NativeParcel parcel) {
        parseKind(parcel);
        title = parcel.readString();
        subtitle = parcel.readString();
        if(parcel.readBoolean()) {
            count = parcel.readInt();
        }
    }

    @SneakyThrows
    private void parseKind(NativeParcel nativeParcel) {
        final int value = nativeParcel.readInt();
        switch (value) {
            case KIND_UNDERGROUND:
                kind = UNDERGROUND;
                break;
            case KIND_BUS:
                kind = BUS;
                break;
            case KIND_TROLLEYBUS:
                kind = TROLLEYBUS;
                break;
            case KIND_TRAMWAY:
                kind = TRAMWAY;
                break;
            case KIND_MINIBUS:
                kind = MINIBUS;
                break;
            default:
                throw new RouteException(String.format("Unexpected transport type: %d", value));
        }
    }

    /**
     * Empty instance that CREATOR fills field by field.
     */
    public MTTransport() {

    }

    /**
     * Writes kind as its string, not the native code, and writes count unconditionally; CREATOR
     * reads the same four fields in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MTTransport> CREATOR = new Creator<MTTransport>() {
        @Override
        public MTTransport createFromParcel(Parcel in) {
            MTTransport transport = new MTTransport();
            transport.kind = in.readString();
            transport.title = in.readString();
            transport.subtitle = in.readString();
            transport.count = in.readInt();
            return transport;
        }

        @Override
        public MTTransport[] newArray(int size) {
            return new MTTransport[size];
        }
    };
}
