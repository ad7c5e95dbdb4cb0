package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import unnamed.PutDataRequestCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.PutDataRequest: only
 * the members the unnamed/ files call. Its fields are those that unnamed.PutDataRequestCreator
 * reads and writes.
 */
public class PutDataRequest implements Parcelable {
    public static final Parcelable.Creator<PutDataRequest> CREATOR =
            (Parcelable.Creator) new PutDataRequestCreator();

    public int b;
    Uri uri;
    Bundle bundle;
    byte[] data;

    public PutDataRequest(int int0, Uri uri, Bundle bundle, byte[] data) {
        this.b = int0;
        this.uri = uri;
        this.bundle = bundle;
        this.data = data;
    }

    public Uri a() {
        return uri;
    }

    public Bundle d() {
        return bundle;
    }

    public byte[] b() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PutDataRequestCreator.writeToParcel(this, dest, flags);
    }
}
