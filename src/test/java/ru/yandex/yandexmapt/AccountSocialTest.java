package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.AuthServer;
import stubs.servers.SocialServer;
import unnamed.AccountProvider2;

/** Logging in through an external provider with the account SDK's login form, against the social stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountSocialTest {
    Activity map;
    AuthServer server;
    SocialServer social;

    @Before
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the social hosts the SDK's resources name are served by the stand-in, with its certificate naming them
        server = new AuthServer(URI.create(app.getString(R.string.social_base_url)).getHost(),
                URI.create(app.getString(R.string.broker_url_test)).getHost());
        // The social server answers through the sign-in server it is given.
        social = new SocialServer(server);
        // Providers are registered in this order, and the buttons are asserted in the same order.
        social.provider("vk", "VKontakte", "Ivan Petrov");
        social.provider("fb", "Facebook", "Ivan Petrov");
        map = AccountSdkTest.launchWith(server);
    }

    @After
    public void end() {
        server.stop();
        AppProcess.end();
    }

    /**
     * Settings' account row → account list → login form, which lists the server's providers; tapping
     * one opens the broker page in the SDK's web view. Robolectric's WebView loads nothing, so the test plays the page: it
     * fetches the broker URL the web view was given, keeps its session cookie for the cookie's domain as
     * the WebView would (stored for the return page's host: Robolectric's cookie store ignores Domain) and
     * hands the app's own WebViewClient the return URL the page redirects to. The session goes to the
     * server for the provider user's token, the account lands in Android's AccountManager and its token
     * reaches the app's settings.
     */
    @Test
    public void providerButtonLogsInThroughTheProvidersPage() throws Exception {
        Activity settings = AccountSdkTest.openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = AccountSdkTest.started(settings);
        Activity login = AccountSdkTest.started(list);

        ViewGroup rows = (ViewGroup) login.findViewById(R.id.login_prov_buttons);
        List<android.view.View> buttons = new ArrayList<android.view.View>();
        // The provider list loads in the background, so the rows are waited for.
        AppProcess.await(() -> rows.getChildCount() > 0);
        // The buttons sit in rows; they are flattened row by row, left to right.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                buttons.add(row.getChildAt(j));
            }
        }
        assertEquals(2, buttons.size());
        assertEquals("Log in with VKontakte", buttons.get(0).getContentDescription().toString());
        assertEquals("Log in with Facebook", buttons.get(1).getContentDescription().toString());

        buttons.get(0).performClick();
        Activity web = AccountSdkTest.started(login);
        // The SDK puts its web view as the placeholder's first child.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webviewPlaceholder)).getChildAt(0);
        String broker = shadowOf(page).getLastLoadedUrl();
        assertTrue(broker, broker.contains("provider=vk"));
        // The test fetches the broker page itself, because Robolectric's WebView loads nothing.
        HttpURLConnection connection = (HttpURLConnection) new URL(broker).openConnection();
        // With redirects off, the 302's Location and Set-Cookie can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String back = connection.getHeaderField("Location");
        String cookie = connection.getHeaderField("Set-Cookie");
        // the WebView keeps the cookie for its domain; Robolectric's cookie store keys cookies by host only
        assertTrue(cookie, cookie.contains("Domain=." + URI.create(back).getHost().replaceFirst("^[^.]*\\.", "")));
        // The cookie is stored under the return URL, the host the SDK later reads it for.
        CookieManager.getInstance().setCookie(back, cookie);
        // The app's WebViewClient reacts to the return URL by finishing the web activity with its
        // result.
        shadowOf(page).getWebViewClient().onPageStarted(page, back, null);
        assertTrue(web.isFinishing());

        AccountSdkTest.returnResult(web, login);
        AppProcess.await(() -> login.isFinishing());
        // The first post exchanges the session from the cookie for the provider user's token.
        Map<String, String> exchange = server.posted().get(0);
        assertEquals("/1/social_token", exchange.get("path"));
        assertEquals("session-1", exchange.get("sessionid"));
        android.accounts.Account[] accounts = android.accounts.AccountManager.get(map).getAccounts();
        assertEquals(1, accounts.length);
        // The account name joins the provider user's name with the provider's domain.
        assertEquals("Ivan Petrov@vk.com", accounts[0].name);

        AccountSdkTest.returnResult(login, list);
        AppProcess.await(() -> list.isFinishing());
        AccountSdkTest.returnResult(list, settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Ivan Petrov@vk.com", ((TextView) settings.findViewById(R.id.accountText)).getText().toString());
        // The app's token must belong to the provider user's login on the server.
        assertEquals(social.login("vk", "Ivan Petrov"), server.owner(AccountProvider2.restoreAccount(map).second));
    }
}
