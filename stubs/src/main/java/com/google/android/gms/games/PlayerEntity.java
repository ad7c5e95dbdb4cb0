package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.PlayerEntity: only the
 * members the unnamed/ files call. Its fields are not read or written by those files, so it
 * carries none.
 */
public class PlayerEntity implements Parcelable {
    public static final Parcelable.Creator<PlayerEntity> CREATOR =
            new Parcelable.Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel source) {
            return new PlayerEntity();
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the real PlayerEntity parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
