/*
 * Runs the phone confirmation step: it asks the server to bind the phone and send a code, accepts
 * the code typed by hand or filled in from an incoming SMS, checks it, then sends the final
 * registration request. All requests go through a PhoneConfirmTaskFragment under the tag
 * "Reg.ConfirmPhone". The bind result arrives in onResult(PhoneBindResult) and the code check in
 * onResult(PhoneCodeResult). The three possible final results funnel into handleResult. The SMS
 * receiver exists only between onResume and onPause.
 */
package com.yandex.auth.reg;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.LoginResult;
import com.yandex.auth.reg.data.PasswordResult2;
import com.yandex.auth.reg.data.PhoneCodeResult;
import com.yandex.auth.reg.data.PhoneBindResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.tasks.AccountCreationListener;
import com.yandex.auth.reg.tasks.PasswordListener;
import com.yandex.auth.reg.tasks.PhoneBindTask;
import com.yandex.auth.reg.tasks.PhoneCodeTask;
import com.yandex.auth.reg.tasks.RegisterTask;
import com.yandex.auth.reg.validation.CodeValidation;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.util.RequiredFieldsWatcher;

import java.util.HashMap;
import java.util.Map;

public class PhoneConfirmFragment extends RegistrationFragment implements View.OnClickListener,
        SmsCodeListener, AccountCreationListener, PasswordListener, RegisterTask.Callback,
        PhoneBindTask.Callback, PhoneCodeTask.Callback {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = AuthUtils.getLogTag(PhoneConfirmFragment.class);
    private EditText codeInput;
    private Button nextButton;
    private YandexSmsReceiver smsReceiver;
    private PhoneConfirmTaskFragment phoneConfirmTask;

    @Override
    protected final FieldValidation createValidator() {
        return new CodeValidation(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        Map<String, String> names = new HashMap<String, String>();
        // Server errors about "phone_number" are shown under the local "code" field and its error
        // view.
        names.put("phone_number", "code");
        return names;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("code", R.id.am_phone_confirmation);
        return views;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("code", R.id.am_phone_confirmation_error);
        return views;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateFormView(inflater, container, R.layout.am_reg_phone_confirm);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        codeInput = (EditText) view.findViewById(R.id.am_phone_confirmation);

        EnterKeyListener.addFocusListener(new EnterKeyListener(nextButton), view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and paired with the unregister in onPause.
        smsReceiver = new YandexSmsReceiver(this);
        IntentFilter intentFilter = YandexSmsReceiver.createSmsFilter();
        getActivity().registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only a receiver this fragment registered, then forgets it so a second pause
        // does nothing.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_confirm_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);

        RequiredFieldsWatcher.bindRequired(codeInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        phoneConfirmTask = findOrAddFragment(PhoneConfirmTaskFragment.class, "Reg.ConfirmPhone");

        // Preferences are loaded and the phone bound only on a first start, so a rotation does not
        // ask for another code.
        if (savedInstanceState == null) {
            phoneConfirmTask.loadPreferences();
            phoneConfirmTask.bindPhone();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(phoneConfirmTask);
    }

    @Override
    public void onClick(View view) {
        // Only the Next button is handled; its id is compared because other views may share this
        // listener.
        if (view.getId() != R.id.am_actionbar_button_next)
            return;
        SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        
        // While the validator is not satisfied, the typed code is saved and sent for checking.
        // Once it is satisfied, for example when a valid code came back while the fragment was
        // paused and completion was deferred, Next goes straight to the final request.
        if (!validator.isSatisfied(prefs)) {
            showProgress();
            String code = codeInput.getText().toString();
            RegistrationPrefs.savePhoneCode(prefs, code);
            phoneConfirmTask.checkCode();
        }
        else {
            phoneConfirmTask.completeRegistration();
        }
    }

    @Override
    public final void onResult(PhoneBindResult data) {
        // Only a failed bind is shown to the user; a successful one changes nothing on screen.
        if (data.getResultCode() != ResultCode.OK) {
            onError(data);
        }
        else
            new StringBuilder("Code not sent. Data: ").append(data);
    }

    @Override
    public final void onResult(PhoneCodeResult data) {
        hideProgress();

        if (data.getResultCode() == ResultCode.OK) {
            // A wrong code clears the input and sets status 2 with the "invalid_code" detail; the
            // user must enter the code again.
            if (!data.valid) {
                new StringBuilder("Code validation fail. Data: ").append(data);
                codeInput.setText("");
                validator.setStatusDetails("code", 2, "invalid_code",
                    getString(R.string.reg_phone_confirmation_invalid_code));
            }
            else {
                validator.setStatus("code", 1);
                codeInput.setSelected(true);
                // The final request is sent only while resumed; otherwise it waits for the user to
                // press Next.
                if (isResumed()) {
                    //proceed to the next registration step
                    phoneConfirmTask.completeRegistration();
                }
            }
        }
        else {
            handleError(data, "code");
        }
    }

    @Override
    public final void onCodeReceived(String code) {
        // A code from an SMS is only filled in, not submitted; the user still presses Next.
        if (isResumed())
            codeInput.setText(code);
    }

    @Override
    public final void onResult(LoginResult data) {
        handleResult(data);
    }

    @Override
    public final void onAccountCreated(LoginResult data) {
        handleResult(data);
    }

    @Override
    public final void onPasswordSet(PasswordResult2 data) {
        handleResult(data);
    }

    /**
     * Shared by the three final-request callbacks: on OK a new FinishRegistrationFragment is
     * passed to onDensityResult, otherwise onError handles the result.
     */
    private void handleResult(ApiResult data) {
        if (data.getResultCode() == ResultCode.OK) {
            onDensityResult(new FinishRegistrationFragment());
        }
        else
            onError(data);
    }

}
