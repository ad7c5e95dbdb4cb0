package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.yandex.auth.AccountType;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.AmSdk;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import stubs.servers.AuthServer;
import unnamed.AccountProvider2;
import unnamed.AuthConfigFactory;

/** The account SDK from the settings' account row, against the sign-in server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountSdkTest {
    // The map activity each test starts from, launched with the sign-in server's startup
    // configuration already applied.
    Activity map;
    AuthServer server;

    @Before
    public void launch() throws Exception {
        // The server comes first because launchWith hands its startup configuration to the map.
        server = new AuthServer();
        map = launchWith(server);
    }

    /** Starts the app and hands it the startup configuration that names the sign-in server. */
    static Activity launchWith(AuthServer server) throws Exception {
        Activity map = AppProcess.launch();
        // the startup configuration wakes the promo library, whose service Android binds in the app's process
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric binds a service only to a binder it has been given, so the promo service's
        // binder is registered before onStartupReady can cause the bind.
        Class<com.yandex.promolib.service.YPLService> promo = com.yandex.promolib.service.YPLService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, promo),
                Robolectric.buildService(promo).create().get().onBind(new Intent(app, promo)));
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        // The MapView is what reads the startup configuration, so the app learns the sign-in
        // server's address only from this call.
        mapView.getMapController().onStartupReady(server.startup("u1"));
        return map;
    }

    @After
    public void end() {
        // Both run after every test, so the next test gets a new server and new process-wide
        // state.
        server.stop();
        AppProcess.end();
    }

    /** Settings from the map's menu, with the account row shown. */
    static Activity openSettings(Activity map) {
        // commit() writes the preference synchronously, so the account row is on before settings
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(SettingsActivity.PREF_KEY_AUTH, true).commit();
        map.findViewById(R.id.map_menu).performClick();
        // follow returns the last activity the menu started, here the menu itself.
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_settings_item).performClick();
        return AppProcess.follow(menu);
    }

    /** The request each activity was started with, to answer its caller. */
    static final Map<Activity, Intent> requests = new java.util.HashMap<>();

    /** Builds the activity that the screen started for a result, resolving an implicit intent to the app's activity. */
    static Activity started(Activity screen) throws Exception {
        // Idling lets the click's startActivityForResult run before its intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Peeking leaves the intent queued, so each call reads the most recent request of that
        // screen.
        Intent next = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // An implicit intent has no component, so the package manager picks the app's activity for
        // it.
        String type = next.getComponent() != null ? next.getComponent().getClassName()
                : screen.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        // The activity gets a copy, while requests keeps the intent exactly as started, for
        // returnResult to hand back to the caller.
        Activity activity = Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), new Intent(next)).setup().get();
        requests.put(activity, next);
        return activity;
    }

    /** Hands a finished activity's result to the one that started it. */
    static void returnResult(Activity done, Activity caller) {
        // The result code and intent are the ones the finished activity set before finishing.
        shadowOf(caller).receiveResult(requests.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Settings' account row opens the account list, which (no accounts yet) opens the login form.
     * The login button waits for both fields; the login and password typed are what the sign-in
     * server gets; its answer puts the account into Android's AccountManager, the list gets the
     * account's token from the SDK's authenticator, and settings keep it and show the login.
     */
    @Test
    public void loginFormSignsInAndHandsTheTokenToTheApp() throws Exception {
        // The account must exist on the server before the form posts its password grant.
        server.account("ivan.petrov", "secret");
        Activity settings = openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = started(settings);
        // With no accounts, the list goes straight on to the login form.
        Activity login = started(list);

        EditText name = (EditText) login.findViewById(R.id.am_credentials_login_input);
        EditText password = (EditText) login.findViewById(R.id.am_credentials_password_input);
        View button = login.findViewById(R.id.am_credentials_login_button);
        // the form is checked once typing pauses
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both fields are empty here, so the button stays off.
        assertFalse(button.isEnabled());
        name.setText("ivan.petrov");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        password.setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());

        button.performClick();
        // Sign-in runs off the main thread, so the test waits for the form to finish.
        AppProcess.await(() -> login.isFinishing());
        // The first post is the password grant carrying the typed fields.
        Map<String, String> form = server.posted().get(0);
        assertEquals("password", form.get("grant_type"));
        assertEquals("ivan.petrov", form.get("username"));
        assertEquals("secret", form.get("password"));
        android.accounts.Account[] accounts = android.accounts.AccountManager.get(map).getAccounts();
        assertEquals(1, accounts.length);
        assertEquals("ivan.petrov", accounts[0].name);
        // The type must be the one the authenticator registered with the system, as
        // installAuthenticators sets it up.
        assertEquals(com.yandex.auth.authenticator.Authenticator.getCurrentAccountTypeInSystem(), accounts[0].type);

        // the list takes the new account and gets its token for the app
        returnResult(login, list);
        AppProcess.await(() -> list.isFinishing());
        // The list must finish before its own result can go back to settings.
        returnResult(list, settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ivan.petrov", ((TextView) settings.findViewById(R.id.accountText)).getText().toString());
        // The app's stored token maps back to the user only if it came from this server.
        String token = AccountProvider2.restoreAccount(map).second;
        assertEquals("ivan.petrov", server.owner(token));
    }

    /**
     * With an account in Android's AccountManager (as the SDK's sign-in stores it), the account row's
     * list shows it; picking it gets the app a token from the account's own token, without the form.
     */
    @Test
    public void pickedAccountGetsItsTokenSilently() throws Exception {
        // This adds the account as the SDK's sign-in would, with a token the server issued.
        AccountManagerProvider.createSystemAccountManager(map).addAccountExplicitly("ivan.petrov",
                server.issue("ivan.petrov"), AmSdk.getTypeNames().get(AccountType.LOGIN),
                new AuthConfigFactory(map).createConfig());
        Activity settings = openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = started(settings);
        ListView accounts = (ListView) list.findViewById(R.id.am_account_list_list);
        // The list fills in the background, so the test waits for exactly one row.
        AppProcess.await(() -> accounts.getCount() == 1);
        assertEquals("ivan.petrov", ((TextView) accounts.getAdapter().getView(0, null, accounts)).getText().toString());

        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        AppProcess.await(() -> list.isFinishing());
        returnResult(list, settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ivan.petrov", ((TextView) settings.findViewById(R.id.accountText)).getText().toString());
        String token = AccountProvider2.restoreAccount(map).second;
        assertEquals("ivan.petrov", server.owner(token));
        // The single post is the x-token grant, so picking the account never posts a password.
        assertEquals("x-token", server.posted().get(0).get("grant_type"));
        assertEquals(1, server.posted().size());
    }

    /**
     * A wrong password is refused on the form (the password is cleared, the login kept); the next try
     * gets the captcha the server asks for, and its typed answer goes with its key and signs in.
     */
    @Test
    public void wrongPasswordThenCaptchaOnTheLoginForm() throws Exception {
        server.account("ivan.petrov", "secret");
        Activity settings = openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity login = started(started(settings));
        EditText name = (EditText) login.findViewById(R.id.am_credentials_login_input);
        EditText password = (EditText) login.findViewById(R.id.am_credentials_password_input);
        View captcha = login.findViewById(R.id.am_credentials_captcha_image);
        EditText answer = (EditText) login.findViewById(R.id.am_credentials_captcha_input);
        View button = login.findViewById(R.id.am_credentials_login_button);
        name.setText("ivan.petrov");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        password.setText("guess");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        // The refusal comes back from the server, so the test waits for the cleared password.
        AppProcess.await(() -> password.getText().length() == 0);
        assertEquals("ivan.petrov", name.getText().toString());
        assertEquals(View.GONE, captcha.getVisibility());

        password.setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        // The captcha appears only on the second try, and the form stays open.
        AppProcess.await(() -> captcha.getVisibility() == View.VISIBLE);
        assertFalse(login.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An empty captcha answer keeps the button off once the form's check has run.
        assertFalse(button.isEnabled());

        answer.setText(server.captchaAnswer());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        AppProcess.await(() -> login.isFinishing());
        // The captcha answer travels in the post before the last one, so any extra request after
        // it would shift this index.
        Map<String, String> last = server.posted().get(server.posted().size() - 2);
        assertEquals(server.captchaAnswer(), last.get("x_captcha_answer"));
        // Three tries still end with exactly one account.
        assertEquals(1, android.accounts.AccountManager.get(map).getAccounts().length);
    }
}
