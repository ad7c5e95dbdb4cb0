/*
 * Holds the theme for the address client as an immutable int. The no-argument constructor uses 0.
 */
package unnamed;

public final class AddressOptions implements ApiOptions {
    public final int theme;

    public AddressOptions() {
        theme = 0;
    }

    public AddressOptions(int theme) {
        this.theme = theme;
    }
}
