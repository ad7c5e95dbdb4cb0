package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.dynamic.e;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.or: only the members
 * the unnamed/ files call. It is the remote wallet fragment delegate; a(activity, options, state)
 * is its inflation.
 */
public interface or {
    void onCreate(Bundle savedInstanceState) throws RemoteException;

    e onCreateView(e inflater, e container, Bundle savedInstanceState) throws RemoteException;

    void a(e activity, WalletFragmentOptions options,
            Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;

    void initialize(WalletFragmentInitParams params) throws RemoteException;

    void updateMaskedWalletRequest(MaskedWalletRequest request) throws RemoteException;

    void updateMaskedWallet(MaskedWallet maskedWallet) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    int getState() throws RemoteException;
}
