package com.google.android.gms.wallet.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import unnamed.WalletFragmentInitParamsCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragmentInitParams: only the members the unnamed/
 * files call. Its fields are those that unnamed.WalletFragmentInitParamsCreator reads and writes.
 */
public class WalletFragmentInitParams implements Parcelable {
    public static final Parcelable.Creator<WalletFragmentInitParams> CREATOR =
            (Parcelable.Creator) new WalletFragmentInitParamsCreator();

    public int a;
    String accountName;
    MaskedWalletRequest request;
    int requestCode;
    MaskedWallet maskedWallet;

    public WalletFragmentInitParams(int versionCode, String accountName,
            MaskedWalletRequest request,
            int requestCode, MaskedWallet maskedWallet) {
        this.a = versionCode;
        this.accountName = accountName;
        this.request = request;
        this.requestCode = requestCode;
        this.maskedWallet = maskedWallet;
    }

    public String b() {
        return accountName;
    }

    public MaskedWalletRequest c() {
        return request;
    }

    public int d() {
        return requestCode;
    }

    public MaskedWallet e() {
        return maskedWallet;
    }

    public static MaskedWalletRequest a(WalletFragmentInitParams params) {
        return params.request;
    }

    public static MaskedWallet b(WalletFragmentInitParams params) {
        return params.maskedWallet;
    }

    public static int c(WalletFragmentInitParams params) {
        return params.requestCode;
    }

    public static void a(WalletFragmentInitParams params, int requestCode) {
        params.requestCode = requestCode;
    }

    public static void a(WalletFragmentInitParams params, MaskedWallet maskedWallet) {
        params.maskedWallet = maskedWallet;
    }

    public static void a(WalletFragmentInitParams params, MaskedWalletRequest request) {
        params.request = request;
    }

    public static void a(WalletFragmentInitParams params, String accountName) {
        params.accountName = accountName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WalletFragmentInitParamsCreator.writeToParcel(this, dest, flags);
    }
}
