package com.google.android.gms.wallet.fragment;

import android.app.Fragment;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import unnamed.WalletFragmentDelegate;
import unnamed.WalletFragmentResultListener;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.wallet.fragment.WalletFragment: only the members the unnamed/ files call.
 * Its static accessors read and set the state that unnamed.WalletBuyButtonInitializer hands to the
 * delegate: a and d give the fragment itself, b the delegate, c whether it was created, e the
 * options, f the result listener, g the init params, h the masked wallet request, i the masked
 * wallet, j the enabled flag; a(fragment, value) sets one.
 */
public class WalletFragment extends Fragment {
    private WalletFragmentDelegate delegate;
    private boolean created;
    private WalletFragmentOptions options;
    private WalletFragmentResultListener listener;
    private WalletFragmentInitParams initParams;
    private MaskedWalletRequest maskedWalletRequest;
    private MaskedWallet maskedWallet;
    private Boolean enabled;

    public static Fragment a(WalletFragment fragment) {
        return fragment;
    }

    public static WalletFragmentDelegate b(WalletFragment fragment) {
        return fragment.delegate;
    }

    public static boolean c(WalletFragment fragment) {
        return fragment.created;
    }

    public static Fragment d(WalletFragment fragment) {
        return fragment;
    }

    public static WalletFragmentOptions e(WalletFragment fragment) {
        return fragment.options;
    }

    public static WalletFragmentResultListener f(WalletFragment fragment) {
        return fragment.listener;
    }

    public static WalletFragmentInitParams g(WalletFragment fragment) {
        return fragment.initParams;
    }

    public static MaskedWalletRequest h(WalletFragment fragment) {
        return fragment.maskedWalletRequest;
    }

    public static MaskedWallet i(WalletFragment fragment) {
        return fragment.maskedWallet;
    }

    public static Boolean j(WalletFragment fragment) {
        return fragment.enabled;
    }

    public static void a(WalletFragment fragment, WalletFragmentDelegate delegate) {
        fragment.delegate = delegate;
    }

    public static void a(WalletFragment fragment, WalletFragmentOptions options) {
        fragment.options = options;
    }

    public static void a(WalletFragment fragment, WalletFragmentInitParams initParams) {
        fragment.initParams = initParams;
    }

    public static void a(WalletFragment fragment, MaskedWalletRequest maskedWalletRequest) {
        fragment.maskedWalletRequest = maskedWalletRequest;
    }

    public static void a(WalletFragment fragment, MaskedWallet maskedWallet) {
        fragment.maskedWallet = maskedWallet;
    }

    public static void a(WalletFragment fragment, Boolean enabled) {
        fragment.enabled = enabled;
    }
}
