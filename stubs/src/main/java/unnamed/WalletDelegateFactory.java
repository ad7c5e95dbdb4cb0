package unnamed;

import android.app.Activity;
import android.app.Fragment;
import com.google.android.gms.internal.or;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;

/**
 * Stand-in for the play-services client library's factory of the remote wallet fragment delegate:
 * only the members the unnamed/ files call. The services are not on this device, so it always
 * reports them unavailable.
 */
public final class WalletDelegateFactory {

    private WalletDelegateFactory() {
    }

    public static or createDelegate(Activity activity, Fragment fragment,
            WalletFragmentOptions options,
            WalletFragmentResultListener listener) throws ServicesUnavailableException {
        throw new ServicesUnavailableException();
    }
}
