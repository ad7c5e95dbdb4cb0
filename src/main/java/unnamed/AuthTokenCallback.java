package unnamed;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;

import ru.yandex.core.auth.data.AuthProvider;

/**
 * Receives the account SDK's token result (the extras of the account screen's RESULT_OK intent:
 * account name, account type and auth token), stores a successful login where the app keeps it
 * (the accounts table of AuthProvider, read back by AccountProvider2.restoreAccount) and then tells
 * the listener, when there is one.
 */
public class AuthTokenCallback {

    public AuthTokenCallback(Activity activity, Bundle result, AuthResultListener listener) {
        // A null result, or one with errorMessage, stores nothing even if it also holds a token.
        if (result != null && !result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
            String login = result.getString(AccountManager.KEY_ACCOUNT_NAME);
            // Without an account name nothing is stored, but the listener is still told.
            if (login != null) {
                ContentValues values = new ContentValues();
                values.put(AccountsDbHelper.COLUMN_LOGIN, login);
                values.put(AccountsDbHelper.COLUMN_OAUTH_TOKEN, result.getString(AccountManager.KEY_AUTHTOKEN));
                // restoreAccount picks the newest value of this column, so this login becomes the
                // current account.
                values.put(AccountsDbHelper.COLUMN_LAST_LOGGED_IN, System.currentTimeMillis());
                activity.getContentResolver().insert(AuthProvider.getAccountsUri(), values);
            }
        }
        if (listener != null) {
            listener.onAuthResult(result);
        }
    }
}
