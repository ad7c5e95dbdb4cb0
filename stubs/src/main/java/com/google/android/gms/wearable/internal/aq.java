package com.google.android.gms.wearable.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import unnamed.BinderHolderCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.aq: only
 * the members the unnamed/ files call. Its fields are those that unnamed.BinderHolderCreator reads
 * and writes.
 */
public class aq implements Parcelable {
    public static final Parcelable.Creator<aq> CREATOR =
            (Parcelable.Creator) new BinderHolderCreator();

    public int a_2;
    IBinder intentSenderBinder;

    public aq(int int0, IBinder intentSenderBinder) {
        this.a_2 = int0;
        this.intentSenderBinder = intentSenderBinder;
    }

    public IBinder a() {
        return intentSenderBinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BinderHolderCreator.writeToParcel(this, dest, flags);
    }
}
