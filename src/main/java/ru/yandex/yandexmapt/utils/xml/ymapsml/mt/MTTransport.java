/*
 * Holds one transit entry (name, type, id and an int color) and carries it across Android Parcels.
 * The static CREATOR is what the platform looks up to rebuild instances. Its createFromParcel
 * reads the fields back in the order writeToParcel writes them.
 */
package ru.yandex.yandexmapt.utils.xml.ymapsml.mt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value object. writeToParcel and readTransport must handle name, type, id and color
 * in the same order; change both together.
 */
public final class MTTransport implements Parcelable {
    public String name;
    public String type;
    public String id;
    public int color;

    public static final String TYPE_BUS = "bus";
    public static final String TYPE_MINIBUS = "minibus";
    public static final String TYPE_TRAMWAY = "tramway";
    public static final String TYPE_TROLLEYBUS = "trolleybus";
    public static final String TYPE_UNDERGROUND = "underground";

    public MTTransport() {

    }

    /**
     * readTransport and newTransportArray are members of the anonymous Creator, so they cannot be
     * reached through CREATOR's declared Parcelable.Creator type. Only createFromParcel and
     * newArray call them.
     */
    public static final Parcelable.Creator<MTTransport> CREATOR
    = new Parcelable.Creator<MTTransport>() {
        public MTTransport createFromParcel(Parcel in) {
            return readTransport(in);
        }

        public MTTransport[] newArray(int size) {
            return newTransportArray(size);
        }

        public MTTransport readTransport(Parcel source) {
            MTTransport t = new MTTransport();
            t.name = source.readString();
            t.type = source.readString();
            t.id = source.readString();
            // A null String written with writeString comes back as null from readString, so unset
            // fields survive the round trip.
            t.color = source.readInt();

            return t;
        }

        public MTTransport[] newTransportArray(int size) {
            return new MTTransport[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeInt(color);
    }
}
