package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.MaskedWalletRequest:
 * only the members the unnamed/ files call. Its fields are not read or written by those files, so
 * it carries none.
 */
public class MaskedWalletRequest implements Parcelable {
    public static final Parcelable.Creator<MaskedWalletRequest> CREATOR =
            new Parcelable.Creator<MaskedWalletRequest>() {
        @Override
        public MaskedWalletRequest createFromParcel(Parcel source) {
            return new MaskedWalletRequest();
        }

        @Override
        public MaskedWalletRequest[] newArray(int size) {
            return new MaskedWalletRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; play services' MaskedWalletRequest parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
