package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.AuthServer;
import stubs.servers.RegistratorServer;

/** Registering a new account with the account SDK's form, against the registrator stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.OfflineMaps.class})
public class AccountRegistrationTest {
    Activity map;
    AuthServer server;
    RegistratorServer registrator;

    @Before
    public void launch() throws Exception {
        server = new AuthServer();
        // The registrator shares the sign-in server, so its forms show up in server.posted() too.
        registrator = new RegistratorServer(server);
        map = AccountSdkTest.launchWith(server);
    }

    @After
    public void end() {
        server.stop();
        AppProcess.end();
    }

    /** The paths of the forms posted so far. */
    List<String> paths() {
        List<String> paths = new ArrayList<String>();
        for (Map<String, String> form : server.posted()) {
            // Each recorded form carries the path it was posted to under "path".
            paths.add(form.get("path"));
        }
        return paths;
    }

    /** The last form posted to the path. */
    Map<String, String> last(String path) {
        Map<String, String> found = null;
        for (Map<String, String> form : server.posted()) {
            if (path.equals(form.get("path"))) {
                // Later matches overwrite earlier ones, so the last post to the path wins.
                found = form;
            }
        }
        return found;
    }

    /** Types into a field and moves on to the next one, which is when the form checks it. */
    static void type(EditText field, String text, View next) {
        // The field must hold focus while the text is set; moving focus to the next field
        // afterwards triggers the check.
        field.requestFocus();
        field.setText(text);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next.requestFocus();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The error shown under a field; the form folds an error view to no height when there is none. */
    static String error(Activity activity, int id) {
        View view = activity.findViewById(id);
        // An error view folded to zero height counts as no error, whatever text it still holds.
        return view.getLayoutParams().height == 0 ? "" : text(activity, id);
    }

    /**
     * Login form → register. The form's Next waits for every field: a taken login, a short password,
     * a retyped password that differs and a wrong SMS code are refused with their errors; a login
     * picked from the server's suggestions, a good password and phone go to the registrator; the
     * code sent to the phone confirms it, the account is made, lands in Android's AccountManager and
     * its token reaches the app's settings.
     */
    @Test
    public void registrationFormMakesANewSignedInAccount() throws Exception {
        // Makes this login taken, so the form must refuse it below.
        registrator.account("ivan.petrov", "secret1");
        Activity settings = AccountSdkTest.openSettings(map);
        settings.findViewById(R.id.accountRow).performClick();
        Activity list = AccountSdkTest.started(settings);
        Activity login = AccountSdkTest.started(list);
        login.findViewById(R.id.am_login_credentials_register_button).performClick();
        // Settings, account list, login and registration each start the next activity in this
        // chain.
        FragmentActivity reg = (FragmentActivity) AccountSdkTest.started(login);
        // the form opens a registration track and loads its language, countries and questions
        AppProcess.await(() -> paths().contains("/1/questions/"));
        // The track opened by the registrator must be passed to every later request.
        assertEquals("track-1", last("/1/suggest/country/").get("track_id"));

        EditText first = (EditText) reg.findViewById(R.id.am_account_first_name);
        EditText last = (EditText) reg.findViewById(R.id.am_account_last_name);
        EditText name = (EditText) reg.findViewById(R.id.am_account_login);
        EditText password = (EditText) reg.findViewById(R.id.am_account_password);
        EditText retype = (EditText) reg.findViewById(R.id.am_account_password_retype);
        EditText phone = (EditText) reg.findViewById(R.id.am_account_recovery_phone);
        View next = reg.findViewById(R.id.am_actionbar_button_next);
        // Next stays disabled until every field has passed its check.
        assertFalse(next.isEnabled());

        type(first, "Anna", last);
        type(last, "Smirnova", name);
        // a taken login is refused, and the server's free logins are offered
        type(name, "ivan.petrov", password);
        // The login check is a server call, so the test waits for the error to appear.
        AppProcess.await(() -> error(reg, R.id.am_account_login_error).length() > 0);
        assertEquals(reg.getString(R.string.reg_error_login_occupied), error(reg, R.id.am_account_login_error));
        assertEquals("ivan.petrov", last("/1/validation/login/").get("login"));
        AppProcess.await(() -> reg.getSupportFragmentManager().findFragmentByTag("logins") != null);
        ListView offered = (ListView) ((DialogFragment) reg.getSupportFragmentManager().findFragmentByTag("logins"))
                .getDialog().findViewById(android.R.id.list);
        assertEquals("anna.smirnova1", offered.getItemAtPosition(0));
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        // Picking a suggestion sends the new login for checking again; its error then clears.
        AppProcess.await(() -> "anna.smirnova1".equals(last("/1/validation/login/").get("login")));
        AppProcess.await(() -> error(reg, R.id.am_account_login_error).isEmpty());
        assertEquals("anna.smirnova1", name.getText().toString());

        type(password, "abc", retype);
        AppProcess.await(() -> error(reg, R.id.am_account_password_error).length() > 0);
        assertEquals(reg.getString(R.string.reg_error_password_too_short), error(reg, R.id.am_account_password_error));
        type(password, "secret12", retype);
        // Waits both for the error to clear and for the new password to have been posted for
        // checking.
        AppProcess.await(() -> error(reg, R.id.am_account_password_error).isEmpty() && last("/1/validation/password/").get("password").equals("secret12"));

        type(retype, "secret13", phone);
        // The mismatch shows after idling the looper alone, with no server round trip awaited.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(reg.getString(R.string.reg_error_password_retype_didnt_match), error(reg, R.id.am_account_password_retype_error));
        type(retype, "secret12", phone);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Matching passwords are not enough: the phone is still empty, so Next stays disabled.
        assertFalse(next.isEnabled());

        // the phone the server accepts comes back in its own form and opens the next step
        type(phone, "8 900 123-45-67", first);
        AppProcess.await(() -> next.isEnabled());
        // The field shows the number in the server's form, not as typed.
        assertEquals("+79001234567", phone.getText().toString());
        next.performClick();

        // the confirmation step sends a code to the phone; a wrong code is refused
        AppProcess.await(() -> registrator.code("+79001234567") != null);
        EditText code = (EditText) reg.findViewById(R.id.am_phone_confirmation);
        View confirm = reg.findViewById(R.id.am_actionbar_button_next);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Confirm is disabled while no code has been typed.
        assertFalse(confirm.isEnabled());
        code.setText("000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirm.performClick();
        AppProcess.await(() -> error(reg, R.id.am_phone_confirmation_error).length() > 0);
        assertEquals(reg.getString(R.string.reg_phone_confirmation_invalid_code), error(reg, R.id.am_phone_confirmation_error));
        code.setText(registrator.code("+79001234567"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirm.performClick();

        // the account is made from the form and its token taken, then the login screen hands it on
        AppProcess.await(() -> reg.isFinishing());
        Map<String, String> made = last("/1/account/register/phone/");
        assertEquals("anna.smirnova1", made.get("login"));
        assertEquals("secret12", made.get("password"));
        assertEquals("Anna", made.get("firstname"));
        assertEquals("Smirnova", made.get("lastname"));
        assertEquals("track-1", made.get("track_id"));
        android.accounts.Account[] accounts = android.accounts.AccountManager.get(map).getAccounts();
        // Exactly one account lands in AccountManager, the one just made.
        assertEquals(1, accounts.length);
        assertEquals("anna.smirnova1", accounts[0].name);

        // Each screen passes its result back to the one that started it, in reverse order.
        AccountSdkTest.returnResult(reg, login);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
        AccountSdkTest.returnResult(login, list);
        AppProcess.await(() -> list.isFinishing());
        AccountSdkTest.returnResult(list, settings);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("anna.smirnova1", text(settings, R.id.accountText));
        // The token kept for the account must belong to the new login on the server.
        assertEquals("anna.smirnova1", server.owner(unnamed.AccountProvider2.restoreAccount(map).second));
    }
}
