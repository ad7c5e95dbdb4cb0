/*
 * Runs a registration form with login, password, retyped-password and recovery-phone fields, keyed
 * by the constants below. The views and error views are looked up by those keys, and each
 * validation state change turns the next button on or off. When the password or phone field loses
 * focus with changed text, its value is saved to the registration preferences and the retained
 * RetailTasks fragment starts a check task. The task result arrives in an onResult overload, which
 * sets the field status and the strength bar. The retyped password is checked locally against the
 * password. Reset and session expiry both strip the listeners; reset also clears the stored retail
 * data and swaps in the account registration screen.
 */
package com.yandex.auth.reg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PasswordResult;
import com.yandex.auth.reg.data.PhoneCheckResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.tasks.FormValidationTask;
import com.yandex.auth.reg.tasks.FormValidationListener;
import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.PasswordCheckTask;
import com.yandex.auth.reg.tasks.PhoneCheckTask;
import com.yandex.auth.reg.validation.CredentialsValidation;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.reg.validation.ValidationState;
import com.yandex.auth.sync.SyncScheduler;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.DelayedTask;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.widget.PasswordStrengthBar;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationFragment2 extends RegistrationFragment implements OnClickListener, OnFocusChangeListener, OnTouchListener, KeyboardListener, FormValidationListener, PasswordCheckTask.Callback, PhoneCheckTask.Callback {

    /**
     * Keys shared by the view-id maps, the error-id maps and every validator status call, so a key
     * must be the same string in all of them.
     */
    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";
    private static final String PASSWORD_RETYPE = "passwordRetype";
    private static final String PHONE = "phone";

    static {
        AuthUtils.getLogTag(RegistrationFragment2.class);
    }

    private EditText phoneView;
    private TextView eulaTextView;
    private EditText passwordView;
    private TextView loginView;
    private EditText passwordRetypeView;

    private Button nextButton;
    private Button resetButton;
    private SharedPreferences prefs;
    private RetailTasks retailTasks;
    private PasswordStrengthBar passwordStrengthBar;
    private Collection<TextView> textFields;
    private Collection<View> touchableViews;
    private Collection<View> clickableViews;

    /**
     * Stays false until the retype field first loses focus, so typing in either password field
     * cannot flag a mismatch before the user has tried the retype field.
     */
    private boolean passwordRetypeEdited;

    @Override
    protected final FieldValidation createValidator() {
        return new CredentialsValidation(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        // Only login and password get names here, while retype and phone appear only in the view
        // and error maps below.
        Map<String, String> fieldNames = new HashMap<String, String>();
        fieldNames.put(LOGIN, "login");
        fieldNames.put(PASSWORD, "password");
        return fieldNames;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        Map<String, Integer> viewIds = new HashMap<String, Integer>();
        viewIds.put(LOGIN, R.id.am_retail_login);
        viewIds.put(PASSWORD, R.id.am_retail_password);
        viewIds.put(PASSWORD_RETYPE, R.id.am_retail_password_retype);
        viewIds.put(PHONE, R.id.am_retail_recovery_phone);
        return viewIds;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        Map<String, Integer> errorIds = new HashMap<String, Integer>();
        errorIds.put(LOGIN, R.id.am_retail_login_error);
        errorIds.put(PASSWORD, R.id.am_retail_password_error);
        errorIds.put(PASSWORD_RETYPE, R.id.am_retail_password_retype_error);
        errorIds.put(PHONE, R.id.am_retail_recovery_phone_error);
        return errorIds;
    }

    @Override
    public final void onStateChanged(ValidationState state) {
        super.onStateChanged(state);
        // The button state is worked out again on every state change from
        // validator.isSatisfied(prefs), so it follows the current status of all fields.
        nextButton.setEnabled(validator.isSatisfied(prefs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateFormView(inflater, container, R.layout.am_reg_retail);
        loginView = (TextView) view.findViewById(R.id.am_retail_login);
        passwordView = (EditText) view.findViewById(R.id.am_retail_password);
        passwordStrengthBar = (PasswordStrengthBar) view.findViewById(R.id.am_retail_password_strength);
        passwordRetypeView = (EditText) view.findViewById(R.id.am_retail_password_retype);
        phoneView = (EditText) view.findViewById(R.id.am_retail_recovery_phone);
        eulaTextView = (TextView) view.findViewById(R.id.am_eula_text);

        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        resetButton = (Button) view.findViewById(R.id.am_actionbar_button_reset);
        // The same four input views go into both textFields and touchableViews, while
        // clickableViews holds only the two action bar buttons.
        textFields = Arrays.asList(loginView, passwordView, passwordRetypeView,
                phoneView);
        touchableViews = Arrays.<View>asList(loginView, passwordView, passwordRetypeView, phoneView);
        clickableViews = Arrays.<View>asList(nextButton, resetButton);
        // Pressing enter in the form is routed to nextButton.
        EnterKeyListener.addFocusListener(new EnterKeyListener(nextButton), view);
        return view;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_account_header;
    }

    private void setFocusListeners(final OnFocusChangeListener listener) {
        for (View view : textFields) {
            view.setOnFocusChangeListener(listener);
        }
    }

    private void setTouchListeners(final OnTouchListener listener) {
        for (View view : touchableViews) {
            view.setOnTouchListener(listener);
        }
    }

    private void setClickListeners(final OnClickListener listener) {
        for (View view : clickableViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    protected final void bindFieldWatchers() {
        setFocusListeners(this);
        setTouchListeners(this);
        setClickListeners(this);

        for (TextView view : textFields) {
            view.addTextChangedListener(new HideViewTask(view));
        }

        passwordView.addTextChangedListener(new PasswordRetypeWatcher(this));
        passwordRetypeView.addTextChangedListener(new PasswordRetypeWatcher(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = ReflectUtil.getRegistrationPreferences();
        // Marks the stored registration as the retail kind; reset clears this again through
        // clearRegistrationType.
        RegistrationPrefs.saveRegistrationType(prefs, "retail");
        // The task holder is found or added under a fixed tag, so it and its running tasks outlive
        // this fragment's views.
        retailTasks = findOrAddFragment(RetailTasks.class, "Reg.Retail");

        // onRetry nulls loginTask and cancels all tasks, so the null check below then starts a
        // fresh FormValidationTask.
        if (ready) {
            onRetry();
        }
        retailTasks.loadPreferences();
        restoreLogin();

        final String language = getResources().getString(R.string.reg_http_lang);
        RegistrationPrefs.setDisplayLanguage(prefs, language);
        String phone = RegistrationPrefs.getPhoneNumber(getActivity());
        phoneView.setText(phone);
        setupHelpText(eulaTextView);

        // A loginTask that survived in retailTasks is reused rather than started twice.
        if (retailTasks.loginTask == null) {
            retailTasks.loginTask = new FormValidationTask(retailTasks, retailTasks.getParentConfig());
            retailTasks.loginTask.execute();
        }

        final View root = getActivity().getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        // The listener watches the activity root for layout changes and reports keyboard events
        // back to this fragment through KeyboardListener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, this, root));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.am_actionbar_button_next) {
            // Navigation goes ahead only when the validator is satisfied, even though the button
            // is normally disabled otherwise.
            if (validator.isSatisfied(prefs)) {
                hideProgress();
                onDensityResult(new PhoneConfirmFragment());
            }
        } else if (viewId == R.id.am_actionbar_button_reset) {
            // Focus listeners are removed first, so focus moving away while the form is torn down
            // does not call onErrorShown and save or submit field values.
            setFocusListeners(null);
            FragmentManager fm = getFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.reg_fragment_layout_main, new AccountRegistrationFragment())
                    .commit();
            // Stored retail token and registration type are cleared after the fragment swap, and a
            // broadcast is sent so other components clear retail data.
            RegistrationPrefs.clearRetailToken(prefs);
            RegistrationPrefs.clearRegistrationType(prefs);
            SyncScheduler.createClearRetailBroadcast(getActivity());
        }
        // Runs after either button branch, so the view that still has focus is laid out again.
        Activity activity = getActivity();
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                updateFocusedView(focus);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        updateFocusedView(v);
        // Returning false lets the touch carry on to the view's normal handling, such as focusing
        // and placing the cursor.
        return false;
    }

    @Override
    public final void onFocusChanged(View v) {
        onErrorShown(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is the point where a field's value is saved and checked, and gaining focus
        // only adjusts layout.
        if (!hasFocus) {
            onErrorShown(v);
        } else {
            updateFocusedView(v);
        }
    }

    private void updateFocusedView(final View view) {
        if (view.getId() == R.id.am_retail_password) {
            // Keep the password field and its strength bar on top of neighbouring views
            view.bringToFront();
            passwordStrengthBar.bringToFront();
            // The parent must lay out again for the new z-order to take effect.
            view.getParent().requestLayout();
        }
        view.getParent().requestLayout();
    }

    @Override
    protected final void onErrorShown(View v) {
        int viewId = v.getId();
        if (viewId == R.id.am_retail_password) {
            // A password check is submitted only when the text differs from what was last recorded
            // for this view, so leaving the field unchanged starts no network task.
            if (ReflectUtil.isTextChanged(passwordView)) {
                RegistrationPrefs.savePassword(prefs, passwordView.getText().toString());
                retailTasks.submitPassword();
            }
        } else if (viewId == R.id.am_retail_password_retype) {
            // The retype value is saved and checked on every focus loss, with no change test, and
            // the flag set here lets later watcher runs validate it too.
            String retype = passwordRetypeView.getText().toString();
            RegistrationPrefs.saveRetypePassword(prefs, retype);
            passwordRetypeEdited = true;
            validatePasswordRetype();
        } else if (viewId == R.id.am_retail_recovery_phone) {
            if (ReflectUtil.isTextChanged(phoneView)) {
                String phone = phoneView.getText().toString();
                RegistrationPrefs.savePhone(prefs, phone);
                retailTasks.submitPhone();
            }
        }
        // Runs for every view, login included, after the change tests above have read the old
        // state.
        ReflectUtil.rememberText(v);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the link from retailTasks to this fragment, so task callbacks do not reach a
        // detached fragment.
        clearTargetFragment(retailTasks);
    }

    private void restoreLogin() {
        // With no stored login the field is left as it is; a stored one is shown and marked valid
        // without a new check.
        String login = prefs.getString("registration.form.login", null);
        if (login != null) {
            validator.setStatus(LOGIN, 1);
            loginView.setText(login);
        }
    }

    /**
     * Attached to both password fields, so editing either one checks the retype match again.
     */
    static final class PasswordRetypeWatcher extends DelayedTask {
        private RegistrationFragment2 owner;

        private PasswordRetypeWatcher(RegistrationFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.validatePasswordRetype();
        }
    }

    final void validatePasswordRetype() {
        if (passwordRetypeEdited) {
            String password = passwordView.getText().toString();
            String retypePassword = passwordRetypeView.getText().toString();
            boolean match = password.equals(retypePassword);
            boolean empty = retypePassword.equals("");
            // Example: password "abc" with retype "abc" gives status 1; retype "abd" gives status
            // 2 with the mismatch message; an empty retype gives status 2 with code "empty" and no
            // message.
            if (match && !empty) {
                validator.setStatus(PASSWORD_RETYPE, 1);
            } else {
                if (!empty) {
                    validator.setStatusDetails(
                            PASSWORD_RETYPE,
                            2,
                            "invalid_password_retype",
                            getString(R.string.reg_error_password_retype_didnt_match));
                } else {
                    validator.setStatusDetails(
                            PASSWORD_RETYPE, 2, "empty", null);
                }
            }
        }
    }

    @Override
    public final void onFormValidated(ApiResult result) {
        // A null result means form validation found nothing to report, so only the stored login is
        // restored; any other result is handed to onError.
        if (result == null) {
            restoreLogin();
        } else {
            onError(result);
        }
    }

    @Override
    public final void onResult(PasswordResult result) {
        // An OK result code can still carry field errors, and only the first one is localized and
        // shown.
        if (result.getResultCode() == ResultCode.OK) {
            restoreLogin();
            final List<ApiError> errors = result.errors;
            if (!errors.isEmpty()) {
                ApiError error = errors.get(0);
                errorFormatter.localize(error);
                validator.setStatusDetails(PASSWORD, 2, error.code, error.getDisplayMessage());
                // A rejected password resets the strength bar to empty.
                passwordStrengthBar.setProgress(0);
                new StringBuilder("Password validation fail. Data: ").append(result);
            } else {
                final boolean hasWarnings = !result.warnings.isEmpty();
                final int length = passwordView.getText().toString().length();
                // Strength is 2 under six characters, 3 when warnings exist, and 4 otherwise;
                // progress is the length capped at 20. Example: 8 characters with warnings gives
                // strength 3 and progress 8, and 25 characters without warnings gives 4 and 20.
                if (length < 6) {
                    passwordStrengthBar.setPasswordStrength(2);
                } else {
                    if (hasWarnings) {
                        passwordStrengthBar.setPasswordStrength(3);
                    } else {
                        passwordStrengthBar.setPasswordStrength(4);
                    }
                }
                int progress = length < 20 ? length : 20;
                passwordStrengthBar.setProgress(progress);
                validator.setStatus(PASSWORD, 1);
            }
        } else {
            handleError(result, PASSWORD);
        }
    }

    @Override
    public final void onResult(PhoneCheckResult result) {
        if (result.getResultCode() == ResultCode.OK) {
            restoreLogin();
            if (result.hasErrors()) {
                final ApiError error = result.errors.get(0);
                errorFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(result);
                validator.setStatusDetails(PHONE, 2, error.code, error.getDisplayMessage());
            } else {
                String phone = result.phone;
                // The field and the stored value are both replaced by the phone string from the
                // result, so later checks use that form.
                phoneView.setText(phone);
                RegistrationPrefs.savePhone(prefs, phone);
                validator.setStatus(PHONE, 1);
            }
        } else {
            handleError(result, PHONE);
        }
    }

    /**
     * Clearing loginTask lets onActivityCreated start a new one. onTargetReady also clears it.
     */
    @Override
    public final void onRetry() {
        // retailTasks is still null until onActivityCreated has run.
        if (retailTasks != null) {
            retailTasks.loginTask = null;
            retailTasks.onTargetReady();
        }
    }

    @Override
    public final void showSessionExpired() {
        // All listeners are removed before tasks are cancelled, so no further saves, submissions
        // or clicks happen on the expired form.
        setFocusListeners(null);
        setTouchListeners(null);
        setClickListeners(null);
        onRetry();
        super.showSessionExpired();
    }

    /**
     * Holds the running check tasks in a separate fragment; results go to the target fragment that
     * getListener returns.
     */
    public static class RetailTasks extends BaseFragment implements ListenerHolder {

        /**
         * Package-private so the outer fragment can test it, start it and null it.
         */
        FormValidationTask loginTask;
        private PasswordCheckTask passwordTask;
        private PhoneCheckTask phoneTask;

        @Override
        public final Object getListener() {
            // The cast assumes the target fragment is a RegistrationFragment2.
            return (RegistrationFragment2) getTargetFragment();
        }

        @Override
        public final void onTargetReady() {
            cancelTask(loginTask);
            cancelTask(passwordTask);
            cancelTask(phoneTask);
            loginTask = null;
        }

        public final void submitPassword() {
            cancelTask(passwordTask);
            // Any earlier password check is cancelled first, so only the latest value's result
            // arrives; the current loginTask is passed in and may be null after onTargetReady.
            passwordTask = new PasswordCheckTask(this, loginTask, getParentConfig());
            passwordTask.execute();
        }

        public final void submitPhone() {
            cancelTask(phoneTask);
            // Same pattern as submitPassword, with its own task slot, so password and phone checks
            // can run side by side.
            phoneTask = new PhoneCheckTask(this, loginTask, getParentConfig());
            phoneTask.execute();
        }

    }

}
