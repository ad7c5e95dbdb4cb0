package com.google.android.gms.wallet.fragment;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragment$1: only the members the unnamed/ files
 * call. It only selects a constructor of unnamed.WalletBuyButtonInitializer.
 */
public class WalletFragment$1 {
}
