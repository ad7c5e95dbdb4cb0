/*
 * Connects a WalletFragment to a remote wallet delegate through DeferredLifecycleHelper.
 * initializeDelegate creates the delegate once an activity is present, gives it to the waiting
 * listener, and then replays the values held on the fragment. addBuyButton supplies a plain button
 * whose click shows the Play services availability dialog. All state lives on the fragment and is
 * read and written through WalletFragment's static accessors.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragment;
import com.google.android.gms.wallet.fragment.WalletFragment$1;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

public class WalletBuyButtonInitializer extends DeferredLifecycleHelper<WalletFragmentDelegate> implements View.OnClickListener {

    final WalletFragment fragment;

    private WalletBuyButtonInitializer(WalletFragment frag) {
        this.fragment = frag;
    }

    /**
     * The second argument is ignored; this constructor only calls the private one.
     */
    public WalletBuyButtonInitializer(WalletFragment frag, WalletFragment$1 ignored) {
        this(frag);
    }

    /**
     * Builds the button from the fragment's activity. Width starts at -1 (MATCH_PARENT) and height
     * at -2 (WRAP_CONTENT). When both WalletFragment.e(fragment) and its d() style are non-null,
     * style.a may replace each value; the current value is passed as the third argument.
     */
    @Override
    protected void addBuyButton(FrameLayout parent) {
        Button button = new Button(WalletFragment.a(fragment).getActivity());
        button.setText(WalletStrings.BUY_BUTTON_TEXT);
        int width = -1;
        int height = -2;
        if (WalletFragment.e(fragment) != null) {
            WalletFragmentStyle style = WalletFragment.e(fragment).d();
            if (style != null) {
                DisplayMetrics metrics = WalletFragment.a(fragment).getResources()
                        .getDisplayMetrics();
                width = style.a("buyButtonWidth", metrics, width);
                height = style.a("buyButtonHeight", metrics, height);
            }
        }
        button.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        button.setOnClickListener(this);
        parent.addView(button);
    }

    /**
     * Does nothing unless WalletFragment.b(fragment) is null, WalletFragment.c(fragment) is true
     * and the activity is non-null; when it does nothing, init is never notified.
     */
    @Override
    protected void initializeDelegate(DelegateCreatedListener<WalletFragmentDelegate> init) {
        Activity activity = WalletFragment.a(fragment).getActivity();
        if (WalletFragment.b(fragment) == null && WalletFragment.c(fragment) && activity != null) {
            try {
                com.google.android.gms.internal.or remoteDelegate = WalletDelegateFactory.createDelegate(
                        activity, WalletFragment.d(fragment), WalletFragment.e(fragment),
                        WalletFragment.f(fragment)
                );
                // The new WalletFragmentDelegate is handed to WalletFragment.a, and from here on
                // WalletFragment.b(fragment) is the value passed to the listener and to every
                // replay call below.
                WalletFragment.a(fragment, new WalletFragmentDelegate(remoteDelegate));
                WalletFragment.a(fragment, (WalletFragmentOptions) null);
            } catch (ServicesUnavailableException e) {
                return;
            }

            // The listener is notified before any replay. The replay order is init params, masked
            // wallet request, masked wallet, then the enabled flag. Each non-null value is
            // forwarded, and then null is passed to the matching WalletFragment.a overload; the
            // cast selects which overload receives it.
            init.onDelegateCreated(WalletFragment.b(fragment));
            if (WalletFragment.g(fragment) != null) {
                WalletFragmentDelegate.initialize(
                        WalletFragment.b(fragment),
                        WalletFragment.g(fragment));
                WalletFragment.a(fragment, (WalletFragmentInitParams) null);
            }

            if (WalletFragment.h(fragment) != null) {
                WalletFragmentDelegate.updateMaskedWalletRequest(
                        WalletFragment.b(fragment),
                        WalletFragment.h(fragment));
                WalletFragment.a(fragment, (MaskedWalletRequest) null);
            }

            if (WalletFragment.i(fragment) != null) {
                WalletFragmentDelegate.updateMaskedWallet(
                        WalletFragment.b(fragment),
                        WalletFragment.i(fragment));
                WalletFragment.a(fragment, (MaskedWallet) null);
            }

            if (WalletFragment.j(fragment) != null) {
                // WalletFragment.j(fragment) is a Boolean that is unboxed for setEnabled, so the
                // null check above stops the unboxing from failing.
                WalletFragmentDelegate.setEnabled(
                        WalletFragment.b(fragment),
                        WalletFragment.j(fragment));
                WalletFragment.a(fragment, (Boolean) null);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Checks Play services availability for the activity and passes the result to
        // showErrorDialog, with -1 as the last argument.
        Activity activity = WalletFragment.a(fragment).getActivity();
        PlayServicesUtil.showErrorDialog(PlayServicesUtil.checkAvailability(activity), activity, -1);
    }
}
