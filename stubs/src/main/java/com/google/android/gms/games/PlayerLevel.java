package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.PlayerLevel: only the
 * members the unnamed/ files call. Its fields are not read or written by those files, so it
 * carries none.
 */
public class PlayerLevel implements Parcelable {
    public static final Parcelable.Creator<PlayerLevel> CREATOR =
            new Parcelable.Creator<PlayerLevel>() {
        @Override
        public PlayerLevel createFromParcel(Parcel source) {
            return new PlayerLevel();
        }

        @Override
        public PlayerLevel[] newArray(int size) {
            return new PlayerLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the real PlayerLevel parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
