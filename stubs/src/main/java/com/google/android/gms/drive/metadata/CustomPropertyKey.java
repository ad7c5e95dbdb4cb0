package com.google.android.gms.drive.metadata;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.CustomPropertyKeyCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.drive.metadata.CustomPropertyKey: only the members the unnamed/ files
 * call. Its fields are those that unnamed.CustomPropertyKeyCreator reads and writes.
 */
public class CustomPropertyKey implements Parcelable {
    public static final Parcelable.Creator<CustomPropertyKey> CREATOR =
            (Parcelable.Creator) new CustomPropertyKeyCreator();

    public int a;
    public String b;
    public int c;

    public CustomPropertyKey(int versionCode, String name, int intValue) {
        this.a = versionCode;
        this.b = name;
        this.c = intValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CustomPropertyKeyCreator.writeKeyToParcel(this, dest, flags);
    }
}
