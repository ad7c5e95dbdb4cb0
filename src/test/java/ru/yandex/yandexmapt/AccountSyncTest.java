package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yandex.auth.AccountType;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.database.AccountDatabase;

/** The account SDK's local account database follows the system's accounts when Android says they changed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountSyncTest {
    // The application and its AccountManager, shared by both tests.
    Application app;
    AccountManager system;

    @Before
    public void launch() throws Exception {
        // Launching installs the providers and authenticators that the SDK's account manager
        // needs.
        AppProcess.launch();
        app = RuntimeEnvironment.getApplication();
        system = AccountManager.get(app);
    }

    @After
    public void end() {
        AppProcess.end();
    }

    /**
     * An account signed in as the SDK's sign-in stores it while this app holds the authenticator
     * (in the system's accounts), then Android's LOGIN_ACCOUNTS_CHANGED: the SDK's local database
     * holds the account with its token.
     */
    @Test
    public void signedInAccountReachesTheLocalDatabase() throws Exception {
        // The account is stored as the SDK's sign-in stores it.
        AccountManagerProvider.createSystemAccountManager(app)
                .addAccountExplicitly("ivan.petrov", "xtoken-1", AmSdk.getTypeNames().get(AccountType.LOGIN), AmSdk.getConfig());
        // The stored type must be the authenticator's current type.
        assertEquals(Authenticator.getCurrentAccountTypeInSystem(), system.getAccounts()[0].type);

        // Only this broadcast starts the sync; the database fills in the background.
        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        // A new AccountDatabase on each poll reads what has been stored so far.
        AppProcess.await(() -> !new AccountDatabase().getAccounts().isEmpty());
        List<SyncableAccount> local = new AccountDatabase().getAccounts();
        assertEquals(1, local.size());
        assertEquals("ivan.petrov", local.get(0).name);
        assertEquals("xtoken-1", local.get(0).getPassword());
    }

    /**
     * A token reply with no uid stores a null value in the account's extra data; after the sync
     * the local account still holds its other extra values.
     */
    @Test
    public void extraDataWithNullUidSurvivesTheSync() throws Exception {
        SyncableAccount account = new SyncableAccount("ivan.petrov", "xtoken-1",
                AmSdk.getTypeNames().get(AccountType.LOGIN), AmSdk.getConfig().getAffinity());
        account.extraData.put("display_name", "Ivan");
        // A null uid puts a null value into the extra data next to display_name.
        account.setUid(null);
        AccountManagerProvider.createSystemAccountManager(app).addAccount(account);

        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        AppProcess.await(() -> !new AccountDatabase().getAccounts().isEmpty());
        List<SyncableAccount> local = new AccountDatabase().getAccounts();
        assertEquals(1, local.size());
        // The other extra value must come through the sync despite the null next to it.
        assertEquals("Ivan", local.get(0).getExtraData().get("display_name"));
    }
}
