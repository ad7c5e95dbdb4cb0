/*
 * Drives the login screen that the system account manager or a calling app opens to add an
 * account. onCreate either sends the user straight to registration, when the configured account
 * type is 16, or builds the credentials screen from three fragments and wires its register,
 * restore and skip buttons. Registration runs as a child activity whose result comes back through
 * onActivityResult. Both a finished registration and onLoginSuccess end in finishWithAccount. That
 * method stores the account bundle, which the finish override then hands to the waiting
 * AccountAuthenticatorResponse, or reports a cancel when no bundle was stored.
 */
package com.yandex.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.login.CredentialsFragment;
import com.yandex.auth.login.DebugInfoFragment;
import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.login.SocialLoginFragment;
import com.yandex.auth.account.AccountManagerContract;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.auth.util.ActivityHelper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.BrowserLauncher;

public class AuthenticatorActivity extends AmActivity implements View.OnClickListener {

    private static final String TAG = AuthUtils.getLogTag(AuthenticatorActivity.class);

    private static final int REQUEST_CODE_REGISTRATION = 2;

    /**
     * Callback of the account manager request that started this screen; null when the activity was
     * started directly, and set back to null once finish has answered it.
     */
    private AccountAuthenticatorResponse authResponse = null;
    /**
     * Account name and type of a completed login or registration; finish sends it to authResponse
     * and sends a cancel error while it is still null.
     */
    private Bundle resultBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Telling the waiting account manager request that the user is still working keeps it from
        // timing out while the screens are shown.
        authResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authResponse != null) {
            authResponse.onRequestContinued();
        }

        final ActivityHelper helper = this.helper;
        if (config.getAccountType() == 16) {
            // Only a fresh start launches registration, so recreating the activity, for example
            // after rotation, does not open a second registration screen.
            if (savedInstanceState == null) {
                startRegistration();
            }
        } else {
            // The helper can map the layouts to other variants, so the main fragment area goes
            // inside the wrapper and the footer is added as the last child of the root.
            ViewGroup root = (ViewGroup) findViewById(R.id.am_credentials_root);
            ViewGroup wrapper = (ViewGroup) findViewById(R.id.am_credentials_wrapper);

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(helper.resolveLayoutId(R.layout.am_credentials_main_fragment),
                    wrapper);
            View footer = inflater.inflate(helper.resolveLayoutId(R.layout.am_credentials_footer),
                    root, false);
            root.addView(footer);

            View debugLogo = findViewById(R.id.am_credentials_debug_logo);
            // With the debug layout, the listener hides the debug logo and the footer while the
            // content view is squeezed below the minimum height, such as when the soft keyboard is
            // open.
            if (helper.isDebugLayout()) {
                final View contentRoot = findViewById(R.id.am_content_root);
                final int minHeight = getResources().getDimensionPixelSize(R.dimen.am_min_credentials_height);
                final KeyboardVisibilityListener keyboardListener =
                        new KeyboardVisibilityListener(contentRoot, new View[]{debugLogo, footer}, minHeight);
                keyboardListener.contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
            }

            // All three fragments go into one transaction, so the debug info, credentials form and
            // social buttons appear together.
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            replaceFragment(R.id.am_credentials_debug_logo, new DebugInfoFragment(), fm, transaction);
            replaceFragment(R.id.am_credentials_main_content, new CredentialsFragment(), fm, transaction);
            replaceFragment(R.id.am_credentials_social, new SocialLoginFragment(), fm, transaction);
            transaction.commit();

            View register = findViewById(R.id.am_login_credentials_register_button);
            View restore = findViewById(R.id.am_login_credentials_restore_button);
            View skip = findViewById(R.id.am_login_credentials_skip_button);
            // The layout variant chosen by the helper may leave out any of these buttons, so each
            // listener is attached only when its view exists.
            if (register != null) {
                register.setOnClickListener(this);
            }
            if (restore != null) {
                restore.setOnClickListener(this);
            }
            if (skip != null) {
                skip.setOnClickListener(this);
            }
        }

        if (helper.useFullscreenMode() && AuthUtils.isSdkAtLeast(11)) {
            getWindow().getDecorView().setSystemUiVisibility(4194304);
        }

        initSyncCommands();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.am_credentials;
    }

    @Override
    protected void onResume() {
        // The receiver passed by the caller goes into the static field that
        // ReflectUtil.getAnalyticsReceiver reads; without this extra, that method falls back to
        // the shared AnalyticsResultReceiver instance.
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("analytics_receiver")) {
            ReflectUtil.analyticsReceiver = (ResultReceiver) extras.getParcelable("analytics_receiver");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field makes later analytics go to the default receiver and lets the
        // caller's receiver be collected.
        ReflectUtil.analyticsReceiver = null;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.am_login_credentials_register_button) {
            startRegistration();
        } else if (id == R.id.am_login_credentials_restore_button) {
            BrowserLauncher.openRememberPasswordUrl(AuthenticatorActivity.this, config);
            AnalyticsTracker.reportRestorePassword();
        } else if (id == R.id.am_login_credentials_skip_button) {
            // Skip leaves resultBundle unset, so finish also answers any account manager request
            // with a cancel error.
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    private void startRegistration() {
        // Clearing the stored form fields first makes every registration start with an empty form.
        ReflectUtil.clearRegistrationData();
        final Intent intent = new Intent(this, RegistrationFragmentsActivity.class);
        ConfigBuilder.putToIntent(config, intent);
        startActivityForResult(intent, REQUEST_CODE_REGISTRATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REGISTRATION) {
            // Only a successful result whose action is RETURN_NEW_ACCOUNT and that carries extras
            // finishes this screen with the new account; other successful results leave it open.
            if (resultCode == RESULT_OK) {
                if ("com.yandex.auth.intent.RETURN_NEW_ACCOUNT".equals(data.getAction())) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        final String accountType = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);
                        final String login = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
                        finishWithAccount(login, accountType);
                    }
                }
            } else if ((resultCode == RESULT_CANCELED) && config.getAccountType() == 16) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The request is answered once and then dropped, so another finish call does not report a
        // second time.
        if (authResponse != null) {
            if (resultBundle != null) {
                authResponse.onResult(resultBundle);
            } else {
                authResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            authResponse = null;
        }
        super.finish();
    }

    /**
     * Saves the new account in the account manager and in its cache, then finishes with the login
     * and the account type currently used in the system. The analytics call comes after finish,
     * which only schedules the activity to close, so it still runs.
     */
    public final void onLoginSuccess(String login, ExpiringToken token, String method) {
        final AccountManagerContract accountManager = AccountManagerProvider.getAccountManager(this);
        final YandexAccount account = YandexAccount.newInstance(login, token.accessToken, token.scope,
                method, config.getAffinity());
        accountManager.addAccount(account);
        accountManager.getAccountCache().storeAccount(account);

        final String type = Authenticator.getCurrentAccountTypeInSystem();
        finishWithAccount(login, type);

        AnalyticsTracker.reportAuthenticationEnd(method);
    }

    /**
     * The same bundle serves both callers: the account manager request gets it through finish, and
     * an activity started for a result gets it as the result Intent's extras.
     */
    private void finishWithAccount(final String login, final String type) {
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, type);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        resultBundle = bundle;

        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

}
