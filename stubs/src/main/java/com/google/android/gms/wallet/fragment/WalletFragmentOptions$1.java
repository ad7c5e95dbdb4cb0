package com.google.android.gms.wallet.fragment;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragmentOptions$1: only the members the unnamed/
 * files call. It only selects a constructor of unnamed.WalletFragmentOptionsBuilder.
 */
public class WalletFragmentOptions$1 {
}
