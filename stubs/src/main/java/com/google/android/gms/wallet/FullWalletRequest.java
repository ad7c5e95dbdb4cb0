package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.FullWalletRequestCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.FullWalletRequest:
 * only the members the unnamed/ files call. Its fields are those that
 * unnamed.FullWalletRequestCreator reads and writes.
 */
public class FullWalletRequest implements Parcelable {
    public static final Parcelable.Creator<FullWalletRequest> CREATOR =
            (Parcelable.Creator) new FullWalletRequestCreator();

    int id;
    public String a;
    public String b;
    public Cart c;

    public FullWalletRequest(int id, String googleTxId, String merchantTxId, Cart cart) {
        this.id = id;
        this.a = googleTxId;
        this.b = merchantTxId;
        this.c = cart;
    }

    public int b() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FullWalletRequestCreator.writeToParcel(this, dest, flags);
    }
}
