package com.google.android.gms.identity.intents.model;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.CountrySpecificationCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.identity.intents.model.CountrySpecification: only the members the
 * unnamed/ files call. Its fields are those that unnamed.CountrySpecificationCreator reads and
 * writes.
 */
public class CountrySpecification implements Parcelable {
    public static final Parcelable.Creator<CountrySpecification> CREATOR =
            (Parcelable.Creator) new CountrySpecificationCreator();

    int version;
    public String a;

    public CountrySpecification(int version, String country) {
        this.version = version;
        this.a = country;
    }

    public int a() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CountrySpecificationCreator.writeCountrySpecification(this, dest, flags);
    }
}
