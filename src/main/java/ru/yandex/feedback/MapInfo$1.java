/*
 * Parcelable.Creator for MapInfo. It reads an int, two floats and an int, which are layer, lat,
 * lon and zoom in the order MapInfo.writeToParcel writes them.
 */
package ru.yandex.feedback;

import android.os.Parcel;
import android.os.Parcelable;

final class MapInfo$1 implements Parcelable.Creator {

    MapInfo$1() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createMapInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createMapInfoArray(size);
    }

    public MapInfo createMapInfo(Parcel in) {
        return new MapInfo(in.readInt(), in.readFloat(), in.readFloat(), in.readInt());
    }

    public MapInfo[] createMapInfoArray(int size) {
        // The returned array holds size null entries for the caller to fill.
        return new MapInfo[size];
    }
}
