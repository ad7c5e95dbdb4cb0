package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.payment.PaymentTokenDialog;
import com.yandex.auth.payment.PaymentTokenGetter;
import com.yandex.auth.payment.PaymentTokenListener;
import com.yandex.auth.payment.TokenDatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.AuthServer;
import unnamed.AuthConfigFactory;

/** The account SDK's payment token, asked for by a host app for its signed-in account, against the sign-in stand-in as its payment host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountPaymentTest {
    FragmentActivity map;
    AuthServer server;

    @Before
    public void launch() throws Exception {
        server = new AuthServer();
        map = (FragmentActivity) AccountSdkTest.launchWith(server);
    }

    @After
    public void end() {
        server.stop();
        AppProcess.end();
    }

    /** The host app's checkout screen, which gets the payment token. */
    public static class Checkout extends Fragment implements PaymentTokenListener {
        final List<String> tokens = new ArrayList<String>();

        @Override
        public void paymentTokenAcquired(String token) {
            tokens.add(token);
        }

        @Override
        public void paymentTokenCancelled() {
        }
    }

    /** The password dialog the getter shows, or null. */
    PaymentTokenDialog dialog() {
        // Pending commits and dialog shows run on the main looper, so it is idled before
        // searching.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Fragment fragment : map.getSupportFragmentManager().getFragments()) {
            // Only a showing dialog counts; a dismissed one still in the manager gives null.
            if (fragment instanceof PaymentTokenDialog && ((PaymentTokenDialog) fragment).getDialog().isShowing()) {
                return (PaymentTokenDialog) fragment;
            }
        }
        return null;
    }

    /** Types the password into the shown dialog and confirms it. */
    void confirm(String password) {
        // Throws if no dialog is shown, so a missing dialog fails the test here.
        Dialog shown = dialog().getDialog();
        ((EditText) shown.findViewById(R.id.am_payment_token_password)).setText(password);
        // The looper is idled so the button's enabled state reflects the typed password before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown.findViewById(R.id.am_payment_token_get_token).isEnabled());
        shown.findViewById(R.id.am_payment_token_get_token).performClick();
    }

    /**
     * For the signed-in account the getter shows the password dialog; the typed password goes to the
     * payment host as a password grant of the payment client, and the token it gives comes back and
     * is stored with its expiry. Asked again the token comes from the store; once it has expired the
     * dialog asks for the password again and a new token is requested.
     */
    @Test
    public void paymentTokenIsStoredUntilItExpires() throws Exception {
        // signed in through the SDK's own password login
        AmConfig signIn = new AuthConfigFactory(map).createConfig();
        server.account("ivan.petrov", "secret");
        YandexAccountManagerContract accounts = YandexAccountManager.from(map);
        Future<Bundle> signedIn = accounts.getAuthTokenByCredentials(new Credentials("ivan.petrov").withPassword("secret"), null, signIn);
        AppProcess.await(signedIn::isDone);
        // The name is read back from the account manager and registered again, so the payment
        // grant matches the name the getter sends.
        String login = accounts.getCurrentAccount().name;
        server.account(login, "secret");
        // Tokens live three seconds; the store keeps expiry in milliseconds, hence the 3000 below.
        server.expiresIn(3);
        // Posts made by the sign-in are skipped by indexing from here.
        int before = server.posted().size();
        // the host app's payment client, on the payment host
        AmConfig config = new ConfigBuilder(signIn).setPaymentClientId("pay-client").setPaymentClientSecret("pay-secret").build();
        Checkout checkout = new Checkout();
        map.getSupportFragmentManager().beginTransaction().add(checkout, "checkout").commitNow();
        PaymentTokenGetter getter = new PaymentTokenGetter(map, config);

        getter.getOrRenewToken(map, login, checkout);
        TextView account = (TextView) dialog().getDialog().findViewById(R.id.am_payment_token_account);
        assertTrue(account.getText().toString().startsWith(login));
        // Taken before confirming, so it bounds the expiry from below.
        long asked = new Date().getTime();
        confirm("secret");
        AppProcess.await(() -> checkout.tokens.size() == 1);
        // The first post after the sign-in is the payment grant.
        Map<String, String> form = server.posted().get(before);
        assertEquals("password", form.get("grant_type"));
        assertEquals("pay-client", form.get("client_id"));
        assertEquals(login, form.get("username"));
        assertEquals("secret", form.get("password"));
        String token = checkout.tokens.get(0);
        long expires;
        try (TokenDatabaseHelper store = new TokenDatabaseHelper(map); Cursor row = store.getReadableDatabase()
                .rawQuery("SELECT token, expires FROM token WHERE login=? AND clientId=?", new String[] {login, "pay-client"})) {
            assertTrue(row.moveToNext());
            assertEquals(token, row.getString(0));
            expires = row.getLong(1);
        }
        // With asked = 1000 the stored expiry must lie between 4000 and the current time plus
        // 3000.
        assertTrue(expires >= asked + 3000 && expires <= new Date().getTime() + 3000);
        assertNull(dialog());

        // still valid: from the store, without the dialog or a request
        getter.getOrRenewToken(map, login, checkout);
        assertNull(dialog());
        assertEquals(token, checkout.tokens.get(1));
        // Still exactly one post since the sign-in: the second token came from the store.
        assertEquals(before + 1, server.posted().size());

        // expired: the password is asked for again and a new token requested
        while (new Date().getTime() <= expires) {
            Thread.sleep(50);
        }
        getter.getOrRenewToken(map, login, checkout);
        confirm("secret");
        // The list holds every delivery, including the one from the store, hence three.
        AppProcess.await(() -> checkout.tokens.size() == 3);
        assertEquals(before + 2, server.posted().size());
        // A fresh token, not the expired one from the store.
        assertNotEquals(token, checkout.tokens.get(2));
    }

    /**
     * The account manager's payment token: the first call signs in with the password and keeps the token,
     * the next one without a password gets the kept token and sends nothing.
     */
    @Test
    public void managerReusesThePaymentTokenItKept() throws Exception {
        server.account("ivan.petrov", "secret");
        AmConfig config = new ConfigBuilder(new AuthConfigFactory(map).createConfig())
                .setPaymentClientId("pay-client").setPaymentClientSecret("pay-secret").build();
        YandexAccountManagerContract accounts = YandexAccountManager.from(map);
        Future<Bundle> first = accounts.getPaymentToken(new Credentials("ivan.petrov").withPassword("secret"), null, config);
        AppProcess.await(first::isDone);
        String token = first.get().getString("authtoken");
        assertEquals("ivan.petrov", server.owner(token));

        Future<Bundle> again = accounts.getPaymentToken(new Credentials("ivan.petrov"), null, config);
        AppProcess.await(again::isDone);
        assertEquals(token, again.get().getString("authtoken"));
        // This test signs in no other way, so the whole run makes exactly one post.
        assertEquals(1, server.posted().size());
    }
}
