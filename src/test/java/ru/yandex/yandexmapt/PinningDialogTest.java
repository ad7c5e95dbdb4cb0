package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;

import ru.yandex.yandexmapkit.net.Downloader;
import stubs.servers.AuthServer;
import unnamed.AuthConfigFactory;
import unnamed.TrustManagerHolder;

/**
 * The account SDK's pinning warning: with no test server in the startup configuration the SDK signs in
 * to its production host, whose chain here is one no pinned CA signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class PinningDialogTest {
    Activity map;
    AuthServer server;

    @Before
    public void launch() throws Exception {
        // a new process has no startup configuration (a test before may have left one naming a test server)
        Downloader.serverConfig = null;
        // The hosts come from the same config factory the app uses, so the server listens on the
        // very names the SDK will call.
        AmConfig config = new AuthConfigFactory(RuntimeEnvironment.getApplication()).createConfig();
        // the sign-in stand-in answers for the production hosts too, with a chain no pinned CA signed
        server = new AuthServer(config.getServiceOauthHost(AmTypes.Service.LOGIN), config.configData.mRegistratorHost);
        map = AppProcess.launch();
    }

    @After
    public void end() {
        // The server stops and the pinned certificates are cleared before the process ends.
        server.stop();
        // the chain trusted here stays out of other tests
        TrustManagerHolder.getInstance().getPinnedChainEvaluator().getCertificates().clear();
        AppProcess.end();
    }

    // Waits for a showing dialog other than `before`. With null, any showing dialog counts, and
    // the null check short-circuits before isShowing.
    static Dialog shownAfter(Dialog before) throws InterruptedException {
        AppProcess.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Signing in over a chain nothing pins opens the warning and sends nothing; cancel trusts nothing, so
     * the next attempt is refused again; trust pins the chain and the next attempt signs in.
     */
    @Test
    public void warningOnUnpinnedChainTrustLetsTheNextAttemptThrough() throws Exception {
        server.account("ivan.petrov", "secret");
        Activity settings = AccountSdkTest.openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity login = AccountSdkTest.started(AccountSdkTest.started(settings));
        // the form clears the password once the login's typing pauses
        ((EditText) login.findViewById(R.id.am_credentials_login_input)).setText("ivan.petrov");
        // Idling after each field lets the typing pause run out, so the password set next is not
        // cleared by the login's pause.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) login.findViewById(R.id.am_credentials_password_input)).setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View button = login.findViewById(R.id.am_credentials_login_button);

        button.performClick();
        Dialog warning = shownAfter(null);
        // The warning comes before any request body reaches the server.
        assertTrue(server.posted().isEmpty());
        warning.findViewById(R.id.ssl_pinning_button_cancel).performClick();
        // Lets the dismissal run before checking that the warning is closed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(warning.isShowing());

        button.performClick();
        // Passing the closed warning makes the wait need a new dialog rather than accept the old
        // one.
        warning = shownAfter(warning);
        assertTrue(server.posted().isEmpty());
        warning.findViewById(R.id.ssl_pinning_button_proceed).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(warning.isShowing());

        button.performClick();
        // The login screen finishes only once sign-in succeeds.
        AppProcess.await(() -> login.isFinishing());
        assertEquals("ivan.petrov", server.posted().get(0).get("username"));
        // A successful sign-in also adds the account to the device's AccountManager.
        assertEquals("ivan.petrov", android.accounts.AccountManager.get(map).getAccounts()[0].name);
    }
}
