package com.yandex.auth.sync.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.AmTypes;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account cache: the "account" table of this app's account provider (AccountProvider), read and
 * written through the content resolver. Rows hold name, xtoken, type, affinity and extra_data.
 * With otherAuthorityUri set, accounts are read from another app's provider instead.
 */
public class AccountDatabase {
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_XTOKEN = "xtoken";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_AFFINITY = "affinity";
    private static final String COLUMN_EXTRA_DATA = "extra_data";

    /**
     * The order does not matter: getAccounts finds each column by name.
     */
    private static final String[] PROJECTION = {COLUMN_NAME, COLUMN_XTOKEN, COLUMN_TYPE, COLUMN_AFFINITY, COLUMN_EXTRA_DATA};

    /**
     * The "account" path of another app's provider; null for this app's own table.
     */
    public Uri otherAuthorityUri;

    private final ContentResolver resolver;

    private static final String TAG = AuthUtils.getLogTag(AccountDatabase.class);

    public AccountDatabase() {
        resolver = AppContextWrapper.getInstance().getContentResolver();
    }

    /**
     * Another app's provider answers only name, xtoken and type on its "account" path; accounts
     * read from it get the default affinity and empty extra data.
     */
    public List<SyncableAccount> getAccounts() {
        List<SyncableAccount> accounts = new ArrayList<>();
        Uri uri;
        String[] projection;
        if (otherAuthorityUri != null) {
            uri = otherAuthorityUri;
            // A null projection asks for every column the other provider has; affinity and
            // extra_data may be missing.
            projection = null;
        } else {
            // Reads go through "account_extended" so all five columns come back; writes go to the
            // plain "account" path.
            uri = AccountHelper.buildContentUri(AccountDbContract.getAuthority(), "account_extended");
            projection = PROJECTION;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndex gives -1 for a missing column; affinity and extra_data are
                // checked for that, so their absence gives defaults.
                int name = cursor.getColumnIndex(COLUMN_NAME);
                int xtoken = cursor.getColumnIndex(COLUMN_XTOKEN);
                int type = cursor.getColumnIndex(COLUMN_TYPE);
                int affinity = cursor.getColumnIndex(COLUMN_AFFINITY);
                int extraData = cursor.getColumnIndex(COLUMN_EXTRA_DATA);
                while (cursor.moveToNext()) {
                    accounts.add(new SyncableAccount(
                            cursor.getString(name),
                            cursor.getString(xtoken),
                            cursor.getString(type),
                            ReflectUtil.deserializeExtraData(extraData >= 0 ? cursor.getString(extraData) : null),
                            AmTypes.Affinity.getValue(affinity >= 0 ? cursor.getString(affinity) : null)));
                }
            }
        } catch (RuntimeException e) {
            // A provider that is gone or refuses access gives no accounts.
            Log.w(TAG, "Can't read accounts from " + uri, e);
        } finally {
            // Closed on every path, including after an exception.
            AuthUtils.closeQuietly(cursor);
        }
        // Never null; when a read fails partway, it holds the rows read before the failure.
        return accounts;
    }

    /**
     * Writes the list as the whole content of this app's table.
     */
    public void saveAccounts(List<SyncableAccount> accounts) {
        replaceAccounts(accounts);
    }

    /**
     * Deletes every row and inserts the given accounts, in one batch, so readers never see a half
     * written table.
     */
    public void replaceAccounts(List<SyncableAccount> accounts) {
        Uri uri = AccountHelper.accountUri(AccountDbContract.getAuthority());
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The batch runs in order: delete first, then the inserts, so the new rows are all that
        // remains. A null or empty list clears the table.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (SyncableAccount account : AuthUtils.emptyIfNullIterable(accounts)) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValue(COLUMN_NAME, account.name)
                    .withValue(COLUMN_XTOKEN, account.getPassword())
                    .withValue(COLUMN_TYPE, account.getAccountType())
                    .withValue(COLUMN_AFFINITY, account.getAffinity() != null ? account.getAffinity().toString() : null)
                    .withValue(COLUMN_EXTRA_DATA, account.extraData.serialize())
                    .build());
        }
        try {
            resolver.applyBatch(AccountDbContract.getAuthority(), operations);
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the table stays as the provider left it, and the caller is not told.
            Log.w(TAG, "Can't save accounts", e);
        }
    }
}
