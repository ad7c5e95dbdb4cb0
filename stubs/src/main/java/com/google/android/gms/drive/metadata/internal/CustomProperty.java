package com.google.android.gms.drive.metadata.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import unnamed.CustomPropertyCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.drive.metadata.internal.CustomProperty: only the members the unnamed/
 * files call. Its fields are those that unnamed.CustomPropertyCreator reads and writes.
 */
public class CustomProperty implements Parcelable {
    public static final Parcelable.Creator<CustomProperty> CREATOR =
            (Parcelable.Creator) new CustomPropertyCreator();

    public int a;
    public CustomPropertyKey b;
    public String c;

    public CustomProperty(int versionCode, CustomPropertyKey customPropertyKey, String value) {
        this.a = versionCode;
        this.b = customPropertyKey;
        this.c = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CustomPropertyCreator.writePropertyToParcel(this, dest, flags);
    }
}
