package com.google.android.gms.wallet.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import unnamed.WalletFragmentStyleCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragmentStyle: only the members the unnamed/ files
 * call. Its fields are those that unnamed.WalletFragmentStyleCreator reads and writes.
 */
public class WalletFragmentStyle implements Parcelable {
    public static final Parcelable.Creator<WalletFragmentStyle> CREATOR =
            (Parcelable.Creator) new WalletFragmentStyleCreator();

    public int a;
    public Bundle b;
    public int c;

    public WalletFragmentStyle() {
        this(1, new Bundle(), 0);
    }

    public WalletFragmentStyle(int versionCode, Bundle attributes, int field3) {
        this.a = versionCode;
        this.b = attributes;
        this.c = field3;
    }

    public WalletFragmentStyle a(int styleResourceId) {
        c = styleResourceId;
        return this;
    }

    /**
     * This stub ignores metrics and returns the stored int as is, while the library reads a stored
     * dimension and converts it to pixels with the given metrics.
     */
    public int a(String attribute, DisplayMetrics metrics, int defaultValue) {
        return b != null && b.containsKey(attribute) ? b.getInt(attribute) : defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WalletFragmentStyleCreator.writeToParcel(this, dest, flags);
    }
}
