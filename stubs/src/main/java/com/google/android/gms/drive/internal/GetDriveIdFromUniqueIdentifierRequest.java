package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.GetDriveIdFromUniqueIdentifierRequestCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.drive.internal.GetDriveIdFromUniqueIdentifierRequest: only the members
 * the unnamed/ files call. Its fields are those that
 * unnamed.GetDriveIdFromUniqueIdentifierRequestCreator reads and writes.
 */
public class GetDriveIdFromUniqueIdentifierRequest implements Parcelable {
    public static final Parcelable.Creator<GetDriveIdFromUniqueIdentifierRequest> CREATOR =
            (Parcelable.Creator) new GetDriveIdFromUniqueIdentifierRequestCreator();

    public int a;
    public String b;
    public boolean c;

    public GetDriveIdFromUniqueIdentifierRequest(int versionCode, String uniqueIdentifier,
            boolean booleanValue) {
        this.a = versionCode;
        this.b = uniqueIdentifier;
        this.c = booleanValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GetDriveIdFromUniqueIdentifierRequestCreator.writeRequestToParcel(this, dest, flags);
    }
}
