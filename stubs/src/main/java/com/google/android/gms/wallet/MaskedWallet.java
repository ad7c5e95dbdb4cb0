package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.MaskedWallet: only the
 * members the unnamed/ files call. Its fields are not read or written by those files, so it
 * carries none.
 */
public class MaskedWallet implements Parcelable {
    public static final Parcelable.Creator<MaskedWallet> CREATOR =
            new Parcelable.Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            return new MaskedWallet();
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; play services' MaskedWallet parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
