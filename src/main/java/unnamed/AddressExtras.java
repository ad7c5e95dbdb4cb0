package unnamed;

/**
 * Intent extra keys for an address result.
 */
public interface AddressExtras {
    /**
     * Extra corresponding to the UserAddress.
     */
    String EXTRA_ADDRESS = "com.google.android.gms.identity.intents.EXTRA_ADDRESS";

    /**
     * Extra representing the error code.
     */
    String EXTRA_ERROR_CODE = "com.google.android.gms.identity.intents.EXTRA_ERROR_CODE";
}
