package com.google.android.gms.wallet.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.WalletFragmentOptionsCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragmentOptions: only the members the unnamed/
 * files call. Its fields are those that unnamed.WalletFragmentOptionsCreator reads and writes.
 */
public class WalletFragmentOptions implements Parcelable {
    public static final Parcelable.Creator<WalletFragmentOptions> CREATOR =
            (Parcelable.Creator) new WalletFragmentOptionsCreator();

    public int a;
    int field2;
    int field3;
    WalletFragmentStyle style;
    int field5;

    public WalletFragmentOptions(int versionCode, int field2, int field3, WalletFragmentStyle style,
            int field5) {
        this.a = versionCode;
        this.field2 = field2;
        this.field3 = field3;
        this.style = style;
        this.field5 = field5;
    }

    public int b() {
        return field2;
    }

    public int c() {
        return field3;
    }

    public WalletFragmentStyle d() {
        return style;
    }

    public int e() {
        return field5;
    }

    public static void a(WalletFragmentOptions options, int value) {
        options.field2 = value;
    }

    public static void b(WalletFragmentOptions options, int value) {
        options.field3 = value;
    }

    public static void c(WalletFragmentOptions options, int value) {
        options.field5 = value;
    }

    public static void a(WalletFragmentOptions options, WalletFragmentStyle style) {
        options.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WalletFragmentOptionsCreator.writeToParcel(this, dest, flags);
    }
}
