package com.google.android.gms.identity.intents;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.identity.intents.model.CountrySpecification;
import java.util.ArrayList;
import java.util.List;
import unnamed.UserAddressRequestCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.identity.intents.UserAddressRequest: only the members the unnamed/ files
 * call. Its fields are those that unnamed.UserAddressRequestCreator reads and writes.
 */
public class UserAddressRequest implements Parcelable {
    public static final Parcelable.Creator<UserAddressRequest> CREATOR =
            (Parcelable.Creator) new UserAddressRequestCreator();

    int version;
    public List<CountrySpecification> a;

    public UserAddressRequest(int version, ArrayList<CountrySpecification> countrySpecifications) {
        this.version = version;
        this.a = countrySpecifications;
    }

    public int b() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        UserAddressRequestCreator.writeUserAddressRequest(this, dest, flags);
    }
}
