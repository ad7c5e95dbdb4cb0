/*
 * Runs the captcha step of registration: it shows a captcha image, sends the user's answer and,
 * once the answer is accepted, starts registration with hint. All network work goes through a
 * retained CaptchaTaskFragment found or added under the tag "Reg.Captcha". Results come back here
 * in three stages: onDensityResult delivers a loaded image, onCaptchaChecked delivers the answer
 * check, and onResult delivers the registration outcome. The task fragment keeps the last captcha
 * drawable so the image outlives view recreation. The captcha key and the typed answer travel
 * through registration preferences, so prefs and captchaTask must be set in onActivityCreated
 * before any click or callback arrives.
 */
package com.yandex.auth.reg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CaptchaResponse;
import com.yandex.auth.reg.data.CaptchaResult;
import com.yandex.auth.reg.data.LoginResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.tasks.CaptchaListener;
import com.yandex.auth.reg.tasks.DensityListener;
import com.yandex.auth.reg.tasks.RegisterWithHintTask;
import com.yandex.auth.reg.validation.CaptchaValidation;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.util.RequiredFieldsWatcher;

import java.util.HashMap;
import java.util.Map;

public class CaptchaFragment extends RegistrationFragment implements View.OnClickListener, CaptchaListener, DensityListener, RegisterWithHintTask.Callback {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = AuthUtils.getLogTag(CaptchaFragment.class);

    private ImageView captchaImage;
    private EditText captchaInput;
    private Button nextButton;
    private ImageButton refreshButton;
    private SharedPreferences prefs;
    /**
     * Task fragment shared with CaptchaTaskFragment, which reads and writes its captchaDrawable;
     * looked up again after every recreation.
     */
    private CaptchaTaskFragment captchaTask;

    @Override
    protected final FieldValidation createValidator() {
        return new CaptchaValidation(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        // Keys are server field names and values are the local keys used by getFieldViewIds and
        // getErrorViewIds; here both sides are "captcha".
        Map<String, String> names = new HashMap<String, String>();
        names.put("captcha", "captcha");
        return names;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("captcha", R.id.am_captcha_text);
        return views;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        Map<String, Integer> views = new HashMap<String, Integer>();
        views.put("captcha", R.id.am_captcha_text_error);
        return views;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = onCreateFormView(inflater, container, R.layout.am_reg_captcha);
        captchaImage = (ImageView) view.findViewById(R.id.am_captcha_view);
        captchaInput = (EditText) view.findViewById(R.id.am_captcha_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        refreshButton = (ImageButton) view.findViewById(R.id.am_captcha_refresh);

        EnterKeyListener.addFocusListener(new EnterKeyListener(nextButton), view);
        return view;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_captcha_header;
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // Below SDK 14 the input is unfocused after the watchers are bound; onActivityCreated does
        // the same on a first start.
        if (!AuthUtils.isSdkAtLeast(14))
            captchaInput.clearFocus();

        RequiredFieldsWatcher.bindRequired(captchaInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on a first start, not on restore, is the soft keyboard requested for the captcha
        // input.
        if (savedInstanceState == null) {
            //clear focus on older android versions
            View focus = captchaInput;
            if (!AuthUtils.isSdkAtLeast(14))
                captchaInput.clearFocus();
            //show soft keyboard
            InputMethodManager imm = (InputMethodManager)focus.getContext().getSystemService(
                                                        Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }

        // Runs on every creation, so after rotation the fragment reattaches to the existing task
        // fragment instead of creating a new one.
        prefs = ReflectUtil.getRegistrationPreferences();
        captchaTask = findOrAddFragment(CaptchaTaskFragment.class, "Reg.Captcha");
        captchaTask.loadPreferences();
        
        // A fresh image is fetched only on a first start with nothing cached; after recreation
        // onViewStateRestored reuses the cached drawable.
        if (savedInstanceState == null && captchaTask.captchaDrawable == null) {
            //load captcha image in background task
            showProgress();
            captchaTask.loadCaptcha();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the task fragment's link back to this instance, so getListener there no longer
        // points at a detached fragment.
        clearTargetFragment(captchaTask);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        //set the captcha image from the pre-fetched image
        if (captchaTask != null && captchaTask.captchaDrawable != null) {
            captchaImage.setImageDrawable(captchaTask.captchaDrawable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // submitCaptcha takes no arguments, so the typed answer is handed over only by saving it
        // to registration preferences first.
        if (view == nextButton) {
            showProgress();
            String captcha = captchaInput.getText().toString();
            RegistrationPrefs.saveCaptchaResponse(prefs, captcha);
            captchaTask.submitCaptcha();
        } else if (view == refreshButton) {
            // Refresh discards nothing here; the old drawable stays cached until onDensityResult
            // replaces it.
            showProgress();
            captchaTask.loadCaptcha();
        }
    }

    @Override
    public final void onDensityResult(CaptchaResponse data) {
        hideProgress();

        if (data.getResultCode() == ResultCode.OK) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), data.image);
            captchaTask.captchaDrawable = drawable;
            captchaImage.setImageDrawable(drawable);
            captchaInput.setText("");
            RegistrationPrefs.saveCaptchaKey(prefs, data.key);
        }
        else {
            handleError(data, "captcha");
        }
    }

    @Override
    public final void onCaptchaChecked(CaptchaResult data) {
        if (data.getResultCode() == ResultCode.OK) {
            if (!data.valid) {
                captchaInput.setText("");
                validator.setStatusDetails("captcha", 2, "empty",
                    getString(R.string.reg_captcha_error));
                captchaTask.captchaDrawable = null;
                captchaTask.loadCaptcha();
            }
            else {
                hideProgress();
                validator.setStatus("captcha", 1);
                captchaTask.registerWithHint();
            }
        }
        else
            handleError(data, "captcha");
    }

    @Override
    public final void onResult(LoginResult data) {
        hideProgress();

        if (data.getResultCode() == ResultCode.OK) {
            onDensityResult(new FinishRegistrationFragment());
        }
        else
            onError(data);
    }

}
