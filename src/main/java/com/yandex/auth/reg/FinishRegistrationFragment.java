/*
 * Runs the last registration step: it obtains OAuth credentials through a FinishTaskFragment, adds
 * the new account, reports analytics, clears registration data and returns the account to the
 * calling activity. The step has no form fields, so it uses NullValidation and null field maps.
 * Progress stays visible from onActivityCreated until onOAuthResult. "Try again" reruns the
 * request, and "Cancel" ends the activity with RESULT_CANCELED.
 */
package com.yandex.auth.reg;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.reg.data.OAuthResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.tasks.XTokenListener;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.reg.validation.NullValidation;
import com.yandex.auth.util.AuthUtils;

import java.util.Map;

public class FinishRegistrationFragment extends RegistrationFragment implements View.OnClickListener, XTokenListener {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = AuthUtils.getLogTag(FinishRegistrationFragment.class);

    private SharedPreferences prefs;
    private Button tryAgainButton;
    private Button cancelButton;
    private FinishTaskFragment finishTask;

    @Override
    protected final FieldValidation createValidator() {
        return new NullValidation(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        return null;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        return null;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        return null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = onCreateFormView(inflater, container, R.layout.am_reg_finish);
        tryAgainButton = (Button) view.findViewById(R.id.try_again);
        cancelButton = (Button) view.findViewById(R.id.cancel);

        // Click listeners are bound here, right after the buttons are looked up, so both fields
        // are non-null when the override below runs.
        bindFieldWatchers();
        return view;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_finish_header;
    }

    /**
     * Unlike the other steps, this override does not call super; it only wires the two buttons.
     */
    @Override
    protected final void bindFieldWatchers() {
        tryAgainButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = ReflectUtil.getRegistrationPreferences();
        finishTask = findOrAddFragment(FinishTaskFragment.class, "Reg.AfterRegistration");
        finishTask.loadPreferences();
        // Progress is shown on every creation, including restores where no request is restarted;
        // onOAuthResult hides it.
        showProgress();

        // The request starts only on a first start; after recreation the retained task fragment is
        // reused and no new request is sent.
        if (savedInstanceState == null) {
            finishTask.startFinishRegistration();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(finishTask);
    }

    @Override
    public void onClick(View view) {
        if (view == tryAgainButton) {
            // Disabled so repeated taps can't stack requests; onOAuthResult enables it again
            // whatever the outcome.
            tryAgainButton.setEnabled(false);
            showProgress();
            finishTask.startFinishRegistration();
        } else if (view == cancelButton) {
            FragmentActivity activity = getActivity();
            // getActivity can be null while the fragment is detached.
            if (activity != null) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }

    @Override
    public final void onOAuthResult(OAuthResult result) {
        hideProgress();
        tryAgainButton.setEnabled(true);

        if (result.getResultCode() == ResultCode.OK) {
            // The account name depends on the saved registration type. For example, a type of
            // "phonish" uses the saved phone with login type "phone"; any other type, null
            // included, uses the saved login with login type "login".
            String regType = prefs.getString("registration.type", null);
            String userName = "phonish".equals(regType) ?
                prefs.getString("registration.form.phone", null) : prefs.getString("registration.form.login", null);
            String loginType = "phonish".equals(regType) ?
                "phone" : "login";
            ExpiringToken token = result.credentials;
            YandexAccount newAccount = YandexAccount.newInstance(
                userName, token.accessToken, token.scope, loginType, config.getAffinity());
            new StringBuilder("Saving account: ").append(newAccount.toString());
            AccountManagerProvider.getAccountManager(getActivity()).addAccount(newAccount);

            AnalyticsTracker.trackUserInfo(newAccount, "registration");
            AnalyticsTracker.reportRegistrationEnd(newAccount.getAccountType());
            
            ReflectUtil.clearRegistrationData();
            // Only retail registrations also drop the stored retail token.
            if ("retail".equals(prefs.getString("registration.type", null))) {
                RegistrationPrefs.clearRetailToken(prefs);
            }
            
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The caller receives the system account type and the new account name as the
                // result of the RETURN_NEW_ACCOUNT action.
                Intent intent = new Intent(getActivity(), AuthenticatorActivity.class);
                intent.setAction("com.yandex.auth.intent.RETURN_NEW_ACCOUNT");
                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, Authenticator.getCurrentAccountTypeInSystem());
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, newAccount.name);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
        else {
            // Progress is already hidden and "Try again" enabled, so the user can retry after the
            // common error handling.
            handleCommonError(result);
        }
    }

}
