/*
 * Holds cell network details and writes them to a NativeParcel in a fixed order: cellId,
 * locationAreaCode, operatorId, countryCode.
 */
package ru.yandex.feedback;

import unnamed.NativeParcel;
import unnamed.NativeParcelable;

public final class NetworkInfo implements NativeParcelable {
    public int cellId;
    public int locationAreaCode;
    public String operatorId;
    public String countryCode;

    @Override
    public void writeToNativeParcel(final NativeParcel parcel) {
        parcel.writeInt(cellId);
        parcel.writeInt(locationAreaCode);
        parcel.writeString(operatorId);
        parcel.writeString(countryCode);
    }
}
