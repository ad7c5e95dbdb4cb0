package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import unnamed.ChannelDescriptorCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.z: only the
 * members the unnamed/ files call. Its fields are those that unnamed.ChannelDescriptorCreator
 * reads and writes.
 */
public class z implements Parcelable {
    public static final Parcelable.Creator<z> CREATOR =
            (Parcelable.Creator) new ChannelDescriptorCreator();

    public int a;
    public int b;
    public ParcelFileDescriptor c;

    public z(int int1, int int0, ParcelFileDescriptor parcelFileDescriptor) {
        this.a = int1;
        this.b = int0;
        this.c = parcelFileDescriptor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChannelDescriptorCreator.writeToParcel(this, dest, flags);
    }
}
