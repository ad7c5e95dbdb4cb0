package unnamed;

import android.os.Bundle;

import com.google.android.gms.wallet.fragment.WalletFragment;

/**
 * Receives callbacks from a {@link WalletFragment}.
 */
public interface WalletFragmentResultListener {

    /**
     * Called by a {@link WalletFragment}.
     *
     * @param walletFragment The originating {@code WalletFragment}
     */
    void onWalletFragmentResult(WalletFragment walletFragment, int operation,
            int requestCode, Bundle result);
}
