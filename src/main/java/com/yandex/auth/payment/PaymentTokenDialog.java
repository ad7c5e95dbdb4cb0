/*
 * Shows a dialog asking for the account password, plus a captcha when one is required, and passes
 * the credentials to a retained CredentialsPresenter fragment that logs in for the payment
 * service. When the presenter's work finishes, applyState() reads its state, result, errors and
 * captcha image. On success it stores the token, notifies the PaymentTokenListener and dismisses
 * the dialog; otherwise it redraws the form. The host activity or target fragment must implement
 * that listener, and the arguments must come from createArguments(). The updating flag, shared
 * with the nested text watchers, keeps text changes made during applyState() from clearing the
 * presenter's errors.
 */
package com.yandex.auth.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.R;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.base.ConfigProvider;
import com.yandex.auth.base.WorkCallback;
import com.yandex.auth.login.CredentialsPresenter;
import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.BrowserLauncher;
import com.yandex.auth.util.DelayedTask;
import com.yandex.auth.util.EditTextStateUpdater;
import com.yandex.auth.util.RequiredFieldsWatcher;
import com.yandex.auth.util.TargetFragmentProvider;
import com.yandex.auth.util.ActivityHelper;
import com.yandex.auth.widget.AmEditText;

import unnamed.PinningDialogHelper;

public class PaymentTokenDialog extends DialogFragment
        implements View.OnClickListener, View.OnFocusChangeListener, WorkCallback, ConfigProvider {
    /**
     * Rebuilt from the arguments in onCreateView and exposed through getConfig() as the
     * ConfigProvider.
     */
    private AmConfig config;

    private TextView accountView;
    private ImageView captchaImage;
    private TextView passwordError;
    private TextView captchaError;

    private Button forgotPasswordButton;
    private Button getTokenButton;
    private AmEditText passwordInput;
    private AmEditText captchaInput;
    private View progressView;

    private String account;
    /**
     * Id of the input that has focus while the dialog is resumed, or 0 when none; onResume uses it
     * to return focus to the captcha field.
     */
    private int focusedViewId;
    private ExpiringToken result;
    private Bundle options;

    /**
     * Package-visible so the nested error clearers can reach it; it is assigned once in
     * onActivityCreated and kept across recreation because the instance is retained.
     */
    CredentialsPresenter presenter;
    /**
     * True only while applyState() runs; the text watchers check it so that setText calls made
     * there leave the presenter's errors alone.
     */
    boolean updating;

    /**
     * Shows a view by restoring wrap-content height instead of changing its visibility, mirroring
     * hideView, then brings it to the front and asks ReflectUtil to lay out its parent again.
     */
    private static void showView(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        view.bringToFront();
        ReflectUtil.requestParentLayout(view);
    }

    /**
     * Collapses the view to zero height while its visibility stays unchanged.
     */
    private static void hideView(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Packs the account, the config converted to a bundle, and the optional options bundle under
     * the keys that onCreateView reads back; options may be null.
     */
    public static Bundle createArguments(AmConfig config, String account, Bundle options) {
        Bundle arguments = new Bundle();
        arguments.putString("account", account);
        arguments.putBundle("config", ConfigBuilder.toBundle(config));
        arguments.putBundle("options", options);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that fields such as presenter, config and account survive configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout supply the dialog's whole look.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        FragmentActivity activity = getActivity();

        // Fails early, before any arguments are read, when neither the activity nor the target
        // fragment implements PaymentTokenListener; the success path in applyState() calls the
        // listener without a null check.
        if (getListener() == null) {
            throw new IllegalArgumentException(
                "Activity or fragment should implement PaymentTokenListener");
        }

        Bundle arguments = getArguments();
        account = arguments.getString("account");
        config = ConfigBuilder.configFromBundle(arguments.getBundle("config"));
        options = arguments.getBundle("options");

        new ActivityHelper(activity, config).apply(activity);

        View view = inflater.inflate(R.layout.am_payment_token, container, false);

        accountView = (TextView) view.findViewById(R.id.am_payment_token_account);
        passwordInput = (AmEditText) view.findViewById(R.id.am_payment_token_password);
        passwordError = (TextView) view.findViewById(R.id.am_payment_token_password_error);
        captchaImage = (ImageView) view.findViewById(R.id.am_payment_token_captcha_image);
        captchaInput = (AmEditText) view.findViewById(R.id.am_payment_token_captcha_input);
        captchaError = (TextView) view.findViewById(R.id.am_payment_token_captcha_error);
        forgotPasswordButton = (Button) view.findViewById(R.id.am_payment_token_forgot_password);
        getTokenButton = (Button) view.findViewById(R.id.am_payment_token_get_token);
        progressView = view.findViewById(R.id.am_progress);
        // The progress layout may be absent from the inflated view; when it exists, its indicator
        // spins indefinitely, and only progressView's visibility is toggled later.
        if (progressView != null) {
            View progressIndicator = progressView.findViewById(R.id.am_progress_view);
            Animation anim = AnimationUtils.loadAnimation(AppContextWrapper.getInstance(), R.anim.ui_kit_progress);
            anim.setRepeatCount(Animation.INFINITE);
            progressIndicator.startAnimation(anim);
        }

        forgotPasswordButton.setOnClickListener(this);
        getTokenButton.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(this);
        captchaInput.setOnFocusChangeListener(this);

        String regLoginDomain = activity.getString(R.string.reg_login_domain);
        accountView.setText(account + regLoginDomain);

        // A caller-supplied label under KEY_OK_BUTTON replaces the default text of the token
        // button; a missing key or a null value leaves the default in place.
        if (null != options && options.containsKey(PaymentTokenGetter.KEY_OK_BUTTON)) {
            String text = options.getString(PaymentTokenGetter.KEY_OK_BUTTON);

            if (null != text) {
                getTokenButton.setText(text);
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );

        TargetFragmentProvider<CredentialsPresenter> provider =
                new TargetFragmentProvider<CredentialsPresenter>(
                getFragmentManager(), this, CredentialsPresenter.class);

        // Only on first attachment is the presenter found or created through the target-fragment
        // provider and set to state 2. After recreation the retained field is reused, so work in
        // progress is kept. applyState() then renders whatever state the presenter is in.
        if (presenter == null) {
            presenter = provider.getOrCreateFragment();
            presenter.state = 2;
        }
        applyState();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Attached after super.onViewStateRestored, so the restored field text is already in
        // place. Each input gets one watcher that updates its look and error label, and another
        // that drops the matching presenter error.
        passwordInput.addTextChangedListener(new EditTextStateUpdater(passwordInput, passwordError));
        passwordInput.addTextChangedListener(new PasswordErrorClearer(this));

        captchaInput.addTextChangedListener(new EditTextStateUpdater(captchaInput, captchaError));
        captchaInput.addTextChangedListener(new CaptchaErrorClearer(this));

        // Ties the token button to both inputs; onClick still validates the fields itself before
        // starting the login.
        RequiredFieldsWatcher.bindRequired(
                new EditText[] {passwordInput, captchaInput},
                new View[] {getTokenButton}
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only captcha focus, saved by onFocusChange, is restored here.
        if (focusedViewId == captchaInput.getId()) {
            captchaInput.requestFocus();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar; the layout shows the account itself.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        final int id = v.getId();

        if (id == R.id.am_payment_token_forgot_password) {
            BrowserLauncher.openRememberPasswordUrl(activity, config);

        } else if (id == R.id.am_payment_token_get_token) {
            String password;
            String captchaAnswer = null;

            password = passwordInput.getText().toString();
            boolean formIsOk = !AuthUtils.isBlank(password);

            // A captcha answer is required only when the captcha field is visible, which
            // applyState() arranges when the presenter has a captcha image; otherwise
            // captchaAnswer stays null.
            if (captchaInput.getVisibility() == View.VISIBLE) {
                captchaAnswer = captchaInput.getText().toString();
                formIsOk = formIsOk && !AuthUtils.isBlank(captchaAnswer);
            }

            // Blank input is ignored without feedback. Valid input goes to the presenter, the
            // button is disabled and progress is shown until onWorkDone() triggers applyState().
            if (formIsOk) {
                Credentials credentials = new Credentials(account)
                        .withPassword(password).withCaptchaAnswer(captchaAnswer);
                presenter.credentials = credentials;

                getTokenButton.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                presenter.login(AmTypes.Service.PAYMENT);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // Focus is tracked only while resumed, so focus changes during view setup or teardown
        // cannot overwrite the saved id. Losing focus clears the id only when it belongs to that
        // same view.
        if (isResumed()) {
            if (focused) {
                focusedViewId = v.getId();
            } else if (focusedViewId == v.getId()) {
                focusedViewId = 0;
            }
        }
    }

    private PaymentTokenListener getListener() {
        return PaymentTokenGetter.findListener(getActivity(), getTargetFragment());
    }

    /**
     * Cancelling reports to the listener only when one is found.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        PaymentTokenListener listener = getListener();
        if (listener != null) {
            listener.paymentTokenCancelled();
        }
    }

    @Override
    public final AmConfig getConfig() {
        return config;
    }

    @Override
    public final void onWorkDone() {
        applyState();
    }

    /**
     * Only state 4 is handled; any other state leaves the views untouched. A result of "ok" saves
     * the token under the account, passes its access token to the listener, hides the keyboard and
     * dismisses the dialog. Any other result resets the form: progress is hidden, both inputs
     * return to state 0 and both error labels collapse. The password error, captcha and captcha
     * error are then redrawn from the presenter.
     */
    private void applyState() {
        updating = true;

        switch (presenter.state) {
            // token request finished
            case 4:
                if ("ok".equals(presenter.getResult())) {
                    result = presenter.getToken();
                    // persist token
                    FragmentActivity activity = getActivity();
                    // Saving is skipped when no activity is attached.
                    if (activity != null) {
                        final TokenDatabaseHelper helper = new TokenDatabaseHelper(activity);
                        helper.saveToken(result, account);
                    }

                    PaymentTokenListener listener = getListener();
                    listener.paymentTokenAcquired(result.accessToken);

                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                        dialog.dismiss();
                    }
                    break;
                }

                progressView.setVisibility(View.GONE);
                passwordInput.setState(0);
                captchaInput.setState(0);

                hideView(passwordError);
                hideView(captchaError);

                // An SSL pinning failure also opens a separate dialog listing the presenter's
                // pinned certificates, on top of the form reset below.
                if ("ssl_pinning".equals(presenter.getResult())) {
                    PinningDialogHelper.show(getFragmentManager(), presenter.getPinnedCertificates());
                }

                // This local variable shadows the passwordError field, hence the qualified
                // PaymentTokenDialog.this reference to reach the TextView.
                String passwordError = presenter.passwordError;
                if (passwordError != null) {
                    // Because updating is true here, clearing the text does not let
                    // PasswordErrorClearer drop the presenter's error.
                    passwordInput.setText("");
                    passwordInput.setErrorState();
                    PaymentTokenDialog.this.passwordError.setText(passwordError);
                    showView(PaymentTokenDialog.this.passwordError);
                }

                // A captcha image means a new challenge: both captcha views become visible and the
                // old answer is cleared. Otherwise both are hidden, which also makes onClick skip
                // the captcha check.
                Bitmap bitmap = presenter.getCaptchaImage();
                if (bitmap != null) {
                    captchaInput.setVisibility(View.VISIBLE);
                    captchaImage.setVisibility(View.VISIBLE);
                    captchaImage.setImageBitmap(bitmap);
                    captchaInput.setText("");

                } else {
                    captchaInput.setVisibility(View.GONE);
                    captchaImage.setVisibility(View.GONE);
                }

                String captchaError = presenter.captchaError;
                if (captchaError != null) {
                    captchaInput.setErrorState();
                    this.captchaError.setText(captchaError);
                    showView(this.captchaError);
                    this.passwordError.setText("");
                }

                break;
        }

        updating = false;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance, clearing the dismiss message keeps the dialog from being
        // reported as dismissed when its view is destroyed during recreation.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unlinks the retained presenter from this fragment, so it keeps no target reference to a
        // detached dialog.
        if (presenter != null) {
            presenter.setTargetFragment(null, 0);
        }
    }

    /**
     * Clears password error.
     */
    static final class PasswordErrorClearer extends DelayedTask {
        private PaymentTokenDialog dialog;

        private PasswordErrorClearer(PaymentTokenDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs on user edits of the password field and drops the presenter's password error so the
         * next applyState() does not redraw it; edits made inside applyState() are skipped through
         * updating.
         */
        @Override
        protected final void onTextEdited() {
            if (!dialog.updating) {
                dialog.presenter.passwordError = null;
            }
        }
    }

    /**
     * Clears captcha error.
     */
    static final class CaptchaErrorClearer extends DelayedTask {
        private PaymentTokenDialog dialog;

        private CaptchaErrorClearer(PaymentTokenDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Same rule as PasswordErrorClearer, applied to the captcha error.
         */
        @Override
        protected final void onTextEdited() {
            if (!dialog.updating) {
                dialog.presenter.captchaError = null;
            }
        }
    }
}
