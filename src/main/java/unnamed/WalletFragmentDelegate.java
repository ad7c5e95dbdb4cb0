/*
 * Adapts the remote `or` delegate to LifecycleDelegate. Each call is forwarded to it, and any
 * RemoteException is thrown again as an unchecked RuntimeException, so callers never handle the
 * checked exception. The static helpers let other classes in the package reach the private wallet
 * methods. onDestroyView, onDestroy and onDetach make no remote call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;

/**
 * Forwards fragment lifecycle and wallet calls to the remote wallet fragment delegate.
 */
public class WalletFragmentDelegate implements LifecycleDelegate {
    /**
     * The single remote target, set at construction; every forwarding method calls it.
     */
    private final com.google.android.gms.internal.or delegate;

    /**
     * Package-private, so only code in this package can wrap a remote delegate;
     * WalletBuyButtonInitializer does this right after creating one.
     */
    WalletFragmentDelegate(com.google.android.gms.internal.or delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the remote state, and a RemoteException is wrapped in RuntimeException the same way
     * as in the other calls.
     */
    public static int getDelegateState(WalletFragmentDelegate walletDelegate) {
        return walletDelegate.getState();
    }

    private void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            this.delegate.onActivityResult(requestCode, resultCode, data);
        } catch (RemoteException e) {
            // The RemoteException becomes the cause of the RuntimeException, so the binder failure
            // stays visible in the stack trace.
            throw new RuntimeException(e);
        }
    }

    /**
     * Static way in to the private onActivityResult; the request code, result code and intent pass
     * through unchanged.
     */
    public static void dispatchActivityResult(WalletFragmentDelegate walletDelegate, int requestCode, int resultCode, Intent data) {
        walletDelegate.onActivityResult(requestCode, resultCode, data);
    }

    public static void updateMaskedWallet(WalletFragmentDelegate walletDelegate, MaskedWallet maskedWallet) {
        walletDelegate.updateMaskedWallet(maskedWallet);
    }

    public static void updateMaskedWalletRequest(WalletFragmentDelegate walletDelegate, MaskedWalletRequest request) {
        walletDelegate.updateMaskedWalletRequest(request);
    }

    /**
     * These static forms of initialize, updateMaskedWalletRequest, updateMaskedWallet and
     * setEnabled are what WalletBuyButtonInitializer calls to replay values held on the fragment.
     */
    public static void initialize(WalletFragmentDelegate walletDelegate, WalletFragmentInitParams params) {
        walletDelegate.initialize(params);
    }

    public static void setEnabled(WalletFragmentDelegate walletDelegate, boolean enabled) {
        walletDelegate.setEnabled(enabled);
    }

    private void updateMaskedWallet(MaskedWallet maskedWallet) {
        try {
            this.delegate.updateMaskedWallet(maskedWallet);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void updateMaskedWalletRequest(MaskedWalletRequest request) {
        try {
            this.delegate.updateMaskedWalletRequest(request);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void initialize(WalletFragmentInitParams params) {
        try {
            this.delegate.initialize(params);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void setEnabled(boolean enabled) {
        try {
            this.delegate.setEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private int getState() {
        try {
            return this.delegate.getState();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The inflater and container go through com.google.android.gms.dynamic.e.k before the remote
     * call, and the returned value is passed to e.f and cast to View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return (View) com.google.android.gms.dynamic.e.f(this.delegate.onCreateView(
                    com.google.android.gms.dynamic.e.k(inflater),
                    com.google.android.gms.dynamic.e.k(container), savedInstanceState));
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            this.delegate.onStart();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * No remote call is made here; the same holds for onDestroy and onDetach.
     */
    @Override
    public void onDestroyView()
    {}

    @Override
    public void onDestroy()
    {}

    /**
     * Reads WalletFragmentOptions from optionsBundle under "extraWalletFragmentOptions". A missing
     * key gives null options, which are passed on as they are, but optionsBundle itself must be
     * non-null. The activity, options and saved state then go to the remote a method.
     */
    @Override
    public void onInflate(Activity activity, Bundle optionsBundle, Bundle savedInstanceState) {
        WalletFragmentOptions options = (WalletFragmentOptions) optionsBundle.getParcelable(
                "extraWalletFragmentOptions");

        try {
            this.delegate.a(com.google.android.gms.dynamic.e.k(activity), options, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            this.delegate.onCreate(savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            this.delegate.onResume();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            this.delegate.onSaveInstanceState(outState);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        try {
            this.delegate.onPause();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            this.delegate.onStop();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDetach()
    {}
}
