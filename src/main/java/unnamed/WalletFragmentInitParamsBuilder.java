/*
 * Collects settings directly on a WalletFragmentInitParams and checks them in build. Each setter
 * reaches a different WalletFragmentInitParams.a overload, chosen by the argument's type. build
 * returns that same object, not a new one, so setters called after build still change it.
 */
package unnamed;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams$1;

/**
 * Fluent API for constructing {@link WalletFragmentInitParams}.
 */
public final class WalletFragmentInitParamsBuilder {
    final WalletFragmentInitParams params;

    private WalletFragmentInitParamsBuilder(WalletFragmentInitParams params) {
        this.params = params;
    }

    /**
     * The second argument is not used.
     */
    public WalletFragmentInitParamsBuilder(WalletFragmentInitParams params, WalletFragmentInitParams$1 ignored) {
        this(params);
    }

    public WalletFragmentInitParamsBuilder setRequestCode(int requestCode) {
        WalletFragmentInitParams.a(this.params, requestCode);
        return this;
    }

    public WalletFragmentInitParamsBuilder setMaskedWallet(MaskedWallet maskedWallet) {
        WalletFragmentInitParams.a(this.params, maskedWallet);
        return this;
    }

    public WalletFragmentInitParamsBuilder setMaskedWalletRequest(MaskedWalletRequest wallRequest) {
        WalletFragmentInitParams.a(this.params, wallRequest);
        return this;
    }

    public WalletFragmentInitParamsBuilder setAccountName(String accountName) {
        WalletFragmentInitParams.a(this.params, accountName);
        return this;
    }

    public WalletFragmentInitParams build() {
        // Because && binds tighter than ||, this is an exclusive or: one of a(params) and
        // b(params) set and the other null passes, while both set or both null fails.
        Preconditions.checkState(WalletFragmentInitParams.a(this.params) != null && WalletFragmentInitParams.b(
                this.params) == null || WalletFragmentInitParams.a(this.params) == null
                && WalletFragmentInitParams.b(
                this.params) != null,
                "Exactly one of MaskedWallet or MaskedWalletRequest is required");
        // The value read through WalletFragmentInitParams.c must be 0 or more, so -1 fails.
        Preconditions.checkState(WalletFragmentInitParams.c(this.params) >= 0,
                "masked wallet request code is required and must be non-negative");
        return this.params;
    }

}
