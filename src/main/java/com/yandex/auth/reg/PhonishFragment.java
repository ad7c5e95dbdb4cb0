/*
 * Runs the first step of phonish registration. The user enters a phone number, pre-filled from the
 * selected account or the device, and the server checks it; a clean result leads on to
 * PhoneConfirmFragment. On creation the fragment records the registration type "phonish" and the
 * display language in registration preferences, then starts a one-time form validation through
 * PhonishTaskFragment under the tag "Reg.Phonish". Pressing Next saves the phone and starts a
 * PhoneCheckTask. Its result arrives in onResult, while the form validation result arrives in
 * onFormValidated.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PhoneCheckResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.tasks.FormValidationListener;
import com.yandex.auth.reg.tasks.PhoneCheckTask;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.reg.validation.PhoneValidation;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.util.RequiredFieldsWatcher;

import java.util.HashMap;
import java.util.Map;

public class PhonishFragment extends RegistrationFragment implements View.OnClickListener,
                               KeyboardListener, FormValidationListener, PhoneCheckTask.Callback {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = AuthUtils.getLogTag(PhonishFragment.class);

    private EditText phoneInput;
    private TextView eulaText;
    private Button nextButton;
    private PhonishTaskFragment phonishTaskFragment;
    private SharedPreferences prefs;

    @Override
    protected final FieldValidation createValidator() {
        return new PhoneValidation(PhonishFragment.this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        Map<String, String> names = new HashMap<String, String>();
        names.put("phone_number", "phone");
        return names;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("phone", R.id.am_phonish_phone);
        return views;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("phone", R.id.am_phonish_phone_error);
        return views;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = onCreateFormView(inflater, container, R.layout.am_reg_phonish);
        phoneInput = (EditText) view.findViewById(R.id.am_phonish_phone);
        eulaText = (TextView) view.findViewById(R.id.am_eula_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);

        EnterKeyListener.addFocusListener(new EnterKeyListener(nextButton), view);
        return view;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_phonish_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);

        RequiredFieldsWatcher.bindRequired(phoneInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = ReflectUtil.getRegistrationPreferences();
        // The type is saved up front, because later steps such as PhoneConfirmTaskFragment and
        // FinishRegistrationFragment read it from these preferences.
        RegistrationPrefs.saveRegistrationType(prefs, "phonish");
        
        phonishTaskFragment = findOrAddFragment(PhonishTaskFragment.class, "Reg.Phonish");

        // When the inherited ready flag is set, onRetry cancels both tasks and clears phoneTask,
        // so startFormValidation below starts a fresh validation.
        if (ready)
            onRetry();
        phonishTaskFragment.loadPreferences();
        
        //display language
        String lang = getResources().getString(R.string.reg_http_lang);
        RegistrationPrefs.setDisplayLanguage(prefs, lang);
        
        //get account
        String account = config.configData.mSelectedAccount;
        if (account == null) {
            account = RegistrationPrefs.getPhoneNumber(getActivity());
        }
        phoneInput.setText(account);

        setupHelpText(eulaText);

        phonishTaskFragment.startFormValidation();

        // The keyboard visibility listener is attached only when the activity's root registration
        // view exists.
        View rootView = getActivity().getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        if (rootView != null)
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, PhonishFragment.this, rootView));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(phonishTaskFragment);
    }

    @Override
    public final void onFocusChanged(View focusedView) {
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // The typed phone is saved before the check because startVerification takes no number;
            // the field status is reset to 0 until the result arrives.
            RegistrationPrefs.savePhone(prefs, phoneInput.getText().toString());
            validator.setStatus("phone", 0);
            phonishTaskFragment.startVerification();
        }
    }

    @Override
    public final void onFormValidated(ApiResult result) {
        // A null result means validation found nothing to report.
        if (result != null)
            onError(result);
    }

    @Override
    public final void onResult(PhoneCheckResult data) {
        hideProgress();

        if (data.getResultCode() == ResultCode.OK) {
            // Only the first server error is localized and shown on the phone field with status 2.
            if (data.hasErrors()) {
                ApiError error = data.errors.get(0);
                errorFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(data);
                validator.setStatusDetails("phone", 2, 
                    error.code, error.getDisplayMessage());
            }
            else {
                // The phone returned by the server replaces both the typed text and the saved
                // value.
                String p = data.phone;
                phoneInput.setText(p);
                RegistrationPrefs.savePhone(prefs, p);
                validator.setStatus("phone", 1);
                RegistrationPrefs.saveRegistrationType(prefs, "phonish");
                // Moves on only when the validator is satisfied with the saved state.
                if (validator.isSatisfied(prefs)) {
                    onDensityResult(new PhoneConfirmFragment());
                }
            }
        }
        else {
            handleError(data, "phone");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void onRetry() {
        phonishTaskFragment.onTargetReady();
        phonishTaskFragment.phoneTask = null;
    }

}
