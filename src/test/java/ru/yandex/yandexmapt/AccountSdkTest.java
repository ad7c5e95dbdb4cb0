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

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import stubs.servers.AuthServer;

/** The account SDK from the settings' account row, against the sign-in server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountSdkTest {
    Activity map;
    AuthServer server;

    @Before
    public void launch() throws Exception {
        server = new AuthServer();
        map = AppProcess.launch();
        // the startup configuration wakes the promo library, whose service Android binds in the app's process
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<com.yandex.promolib.service.YPLService> promo = com.yandex.promolib.service.YPLService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, promo),
                Robolectric.buildService(promo).create().get().onBind(new Intent(app, promo)));
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        mapView.getMapController().onStartupReady(server.startup("u1"));
    }

    @After
    public void end() {
        server.stop();
        AppProcess.end();
    }

    Activity openSettings() {
        PreferenceManager.getDefaultSharedPreferences(map).edit().putBoolean(SettingsActivity.PREF_KEY_AUTH, true).commit();
        map.findViewById(R.id.map_menu).performClick();
        Activity menu = AppProcess.follow(map);
        menu.findViewById(R.id.main_menu_activity_settings_item).performClick();
        return AppProcess.follow(menu);
    }

    /** Builds the activity that the screen started for a result, resolving an implicit intent to the app's activity. */
    static Activity started(Activity screen) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(screen).peekNextStartedActivityForResult().intent;
        String type = next.getComponent() != null ? next.getComponent().getClassName()
                : screen.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), next).setup().get();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Settings' account row opens the account list, which (no accounts yet) opens the login form.
     * The login button waits for both fields; the login and password typed are what the sign-in
     * server gets, and it gives the typed login its token. (The login's next step, the login-info
     * request, goes to the registrator host over HTTPS only, which a plain-HTTP stand-in can't answer.)
     */
    @Test
    public void loginFormValidatesAndSendsTheTypedCredentials() throws Exception {
        server.account("ivan.petrov", "secret");
        Activity settings = openSettings();
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = started(settings);
        Activity login = started(list);

        EditText name = (EditText) login.findViewById(R.id.am_credentials_login_input);
        EditText password = (EditText) login.findViewById(R.id.am_credentials_password_input);
        View button = login.findViewById(R.id.am_credentials_login_button);
        // the form is checked once typing pauses
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        name.setText("ivan.petrov");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        password.setText("secret");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());

        button.performClick();
        await(() -> !server.posted().isEmpty());
        Map<String, String> form = server.posted().get(0);
        assertEquals("password", form.get("grant_type"));
        assertEquals("ivan.petrov", form.get("username"));
        assertEquals("secret", form.get("password"));
        assertEquals("ivan.petrov", server.owner("token-1"));
    }
}
