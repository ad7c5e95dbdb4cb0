package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import com.yandex.auth.AccountType;
import com.yandex.auth.AuthenticationService;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.database.AccountDatabase;

/** The account SDK's local account database follows the system's accounts when Android says they changed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class, AccountSyncTest.AccountService.class})
public class AccountSyncTest {
    Application app;
    AccountManager system;

    @Before
    public void launch() throws Exception {
        AppProcess.launch();
        app = RuntimeEnvironment.getApplication();
        system = AccountManager.get(app);
        // As on a device: Android knows the app's authenticator from its manifest, and the installed
        // app is signed, so it matches its own signature (the SDK checks that before it takes its
        // own account provider as the master). The authenticator comes first: the SDK's start-up
        // check enables the authentication service, and marks a boot that ignores account
        // changes, when it sees a master without the authenticator.
        shadowOf(system).addAuthenticator(authenticator());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
    }

    @After
    public void end() {
        AppProcess.end();
    }

    /**
     * Android's AccountManager: an account reaches the account service through the binder as a
     * plain Account (its name and type), whatever subclass the caller holds; the SDK's accounts
     * are subclasses with their own equals/hashCode, which Robolectric's store would key apart.
     */
    @Implements(AccountManager.class)
    public static class AccountService extends ShadowAccountManager {
        static Account plain(Account account) {
            return account == null ? null : new Account(account.name, account.type);
        }

        @Implementation
        @Override
        protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
            return super.addAccountExplicitly(plain(account), password, userdata);
        }

        @Implementation
        @Override
        protected String getUserData(Account account, String key) {
            return super.getUserData(plain(account), key);
        }

        @Implementation
        @Override
        protected void setUserData(Account account, String key, String value) {
            super.setUserData(plain(account), key, value);
        }

        @Implementation
        @Override
        protected String getPassword(Account account) {
            return super.getPassword(plain(account));
        }

        @Implementation
        @Override
        protected void setPassword(Account account, String password) {
            super.setPassword(plain(account), password);
        }
    }

    /** The authenticator Android reads from the app's manifest: AuthenticationService's account-authenticator XML. */
    AuthenticatorDescription authenticator() throws Exception {
        ServiceInfo service = app.getPackageManager().getServiceInfo(
                new ComponentName(app, AuthenticationService.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(service.metaData.getInt(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String type = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
        return new AuthenticatorDescription(type, app.getPackageName(), 0, 0, 0, 0);
    }

    /**
     * An account signed in as the SDK's sign-in stores it while this app holds the authenticator
     * (in the system's accounts), then Android's LOGIN_ACCOUNTS_CHANGED: the SDK's local database
     * holds the account with its token.
     */
    @Test
    public void signedInAccountReachesTheLocalDatabase() throws Exception {
        AccountManagerProvider.createSystemAccountManager(app)
                .addAccountExplicitly("ivan.petrov", "xtoken-1", AmSdk.getTypeNames().get(AccountType.LOGIN), AmSdk.getConfig());
        assertEquals(Authenticator.getCurrentAccountTypeInSystem(), system.getAccounts()[0].type);

        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        AppProcess.await(() -> !new AccountDatabase().getAccounts().isEmpty());
        List<SyncableAccount> local = new AccountDatabase().getAccounts();
        assertEquals(1, local.size());
        assertEquals("ivan.petrov", local.get(0).name);
        assertEquals("xtoken-1", local.get(0).getPassword());
    }
}
