package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.ChannelEventCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.ao: only
 * the members the unnamed/ files call. Its fields are those that unnamed.ChannelEventCreator reads
 * and writes.
 */
public class ao implements Parcelable {
    public static final Parcelable.Creator<ao> CREATOR =
            (Parcelable.Creator) new ChannelEventCreator();

    public int a;
    public int b;
    public m c;

    public ao(int int1, int int0, m channelEventParcelable) {
        this.a = int1;
        this.b = int0;
        this.c = channelEventParcelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChannelEventCreator.writeToParcel(this, dest, flags);
    }
}
