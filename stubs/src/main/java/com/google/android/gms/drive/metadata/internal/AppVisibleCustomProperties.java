package com.google.android.gms.drive.metadata.internal;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.Collection;
import unnamed.AppVisibleCustomPropertiesCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties: only the members the
 * unnamed/ files call. Its fields are those that unnamed.AppVisibleCustomPropertiesCreator reads
 * and writes.
 */
public class AppVisibleCustomProperties implements Parcelable {
    public static final Parcelable.Creator<AppVisibleCustomProperties> CREATOR =
            (Parcelable.Creator) new AppVisibleCustomPropertiesCreator();

    public int b;
    public ArrayList<CustomProperty> c;

    public AppVisibleCustomProperties(Collection<CustomProperty> properties, Object marker) {
        this(1, new ArrayList<CustomProperty>(properties));
    }

    public AppVisibleCustomProperties(int versionCode, ArrayList<CustomProperty> propertyList) {
        this.b = versionCode;
        this.c = propertyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppVisibleCustomPropertiesCreator.writePropertiesToParcel(this, dest, flags);
    }
}
