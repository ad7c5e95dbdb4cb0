/*
 * Writes settings directly into a WalletFragmentOptions through its static setters and returns
 * that same object from build without any check, so the builder and the result share state. Each
 * setter returns the builder so calls can be chained.
 */
package unnamed;

import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions$1;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

/**
 * Fluent API for constructing {@link WalletFragmentOptions}.
 */
public final class WalletFragmentOptionsBuilder {
    final WalletFragmentOptions options;

    private WalletFragmentOptionsBuilder(WalletFragmentOptions options) {
        this.options = options;
    }

    /**
     * The second argument is not used; this only calls the private constructor.
     */
    public WalletFragmentOptionsBuilder(WalletFragmentOptions options, WalletFragmentOptions$1 ignored) {
        this(options);
    }

    /**
     * The environment goes through WalletFragmentOptions.a with an int; mode uses b and theme uses
     * c, each a separate static setter.
     */
    public WalletFragmentOptionsBuilder setEnvironment(int environment) {
        WalletFragmentOptions.a(this.options, environment);
        return this;
    }

    /**
     * setStyleResourceId creates a new WalletFragmentStyle from the resource id and passes it
     * through this same WalletFragmentOptions.a overload.
     */
    public WalletFragmentOptionsBuilder setStyle(WalletFragmentStyle style) {
        WalletFragmentOptions.a(this.options, style);
        return this;
    }

    /**
     * Builds the fragment options.
     */
    public WalletFragmentOptions build() {
        return this.options;
    }

    /**
     * Sets the mode of operation for this options
     */
    public WalletFragmentOptionsBuilder setMode(int mode) {
        WalletFragmentOptions.b(this.options, mode);
        return this;
    }

    /**
     * Sets the style resource id for fragment style.
     */
    public WalletFragmentOptionsBuilder setStyleResourceId(int resId) {
        WalletFragmentStyle style = new WalletFragmentStyle().a(resId);
        WalletFragmentOptions.a(this.options, style);
        return this;
    }

    /**
     * Sets the theme.
     */
    public  WalletFragmentOptionsBuilder setTheme(int theme) {
        WalletFragmentOptions.c(this.options, theme);
        return this;
    }

}
