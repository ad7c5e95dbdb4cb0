package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.yandex.auth.AccountType;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.AmSdk;

import unnamed.AccountProvider2;
import unnamed.AuthConfigFactory;

/**
 * The account SDK's token for an account it already holds (its own process: the SDK keeps its
 * state for the process, so this runs apart from the sign-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountTokenTest {
    final AccountSdkTest app = new AccountSdkTest();

    @Before
    public void launch() throws Exception {
        app.launch();
    }

    @After
    public void end() {
        app.end();
    }

    /**
     * With an account in Android's AccountManager (as the SDK's sign-in stores it), the account row's
     * list shows it; picking it gets the app a token from the account's own token, without the form.
     */
    @Test
    public void pickedAccountGetsItsTokenSilently() throws Exception {
        AccountManagerProvider.createSystemAccountManager(app.map).addAccountExplicitly("ivan.petrov",
                app.server.issue("ivan.petrov"), AmSdk.getTypeNames().get(AccountType.LOGIN),
                new AuthConfigFactory(app.map).createConfig());
        Activity settings = app.openSettings();
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = AccountSdkTest.started(settings);
        ListView accounts = (ListView) list.findViewById(R.id.am_account_list_list);
        AppProcess.await(() -> accounts.getCount() == 1);
        assertEquals("ivan.petrov", ((TextView) accounts.getAdapter().getView(0, null, accounts)).getText().toString());

        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        AppProcess.await(() -> list.isFinishing());
        AccountSdkTest.returnResult(list, settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ivan.petrov", ((TextView) settings.findViewById(R.id.accountText)).getText().toString());
        String token = AccountProvider2.restoreAccount(app.map).second;
        assertEquals("ivan.petrov", app.server.owner(token));
        assertEquals("x-token", app.server.posted().get(0).get("grant_type"));
        assertEquals(1, app.server.posted().size());
    }
}
