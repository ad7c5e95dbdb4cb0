package unnamed;

import android.os.Bundle;

/**
 * Told the result of a login once AuthTokenCallback has handled it: the account SDK's result bundle,
 * which carries "errorMessage" when the login failed.
 */
public interface AuthResultListener {

    /**
     * Called for failed logins too, and the result may be null.
     */
    void onAuthResult(Bundle result);
}
