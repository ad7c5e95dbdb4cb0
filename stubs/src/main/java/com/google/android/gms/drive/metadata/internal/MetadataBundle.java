package com.google.android.gms.drive.metadata.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import unnamed.MetadataBundleCreator;
import unnamed.MetadataField;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.drive.metadata.internal.MetadataBundle: only the members the unnamed/
 * files call. Its fields are those that unnamed.MetadataBundleCreator reads and writes.
 */
public class MetadataBundle implements Parcelable {
    public static final Parcelable.Creator<MetadataBundle> CREATOR =
            (Parcelable.Creator) new MetadataBundleCreator();

    public int a;
    public Bundle b;

    public MetadataBundle(int versionCode, Bundle bundle) {
        this.a = versionCode;
        this.b = bundle;
    }

    public <T> void b(MetadataField<T> field, T value) {
        field.writeToBundle(value, b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MetadataBundleCreator.writeBundleToParcel(this, dest, flags);
    }
}
