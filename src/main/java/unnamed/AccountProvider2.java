package unnamed;

import android.content.Context;
import android.database.Cursor;

import ru.yandex.core.auth.data.AuthProvider;

/**
 * The signed-in account as the app keeps it: login and OAuth token in the accounts table of
 * AuthProvider (accounts.db).
 */
public class AccountProvider2 {

    /**
     * The most recently logged-in account as (login, OAuth token), or null when none is stored.
     * The token may be null.
     */
    public static StringPair restoreAccount(Context context) {
        StringPair account = null;
        Cursor cursor = context.getContentResolver().query(AuthProvider.getAccountsUri(),
                new String[]{AccountsDbHelper.COLUMN_LOGIN, AccountsDbHelper.COLUMN_OAUTH_TOKEN},
                null, null, AccountsDbHelper.COLUMN_LAST_LOGGED_IN + " DESC");
        // query can return null, which is treated as no stored account.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    account = new StringPair(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                // Closed in finally so a failing read does not leak the cursor.
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Removes every stored account, so restoreAccount returns null until the next login is stored.
     */
    public static void clearAccount(Context context) {
        context.getContentResolver().delete(AuthProvider.getAccountsUri(), null, null);
    }
}
