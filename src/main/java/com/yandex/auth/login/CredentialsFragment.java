/*
 * Login screen that collects a login and password, plus a captcha answer when one is shown, and
 * hands them to a CredentialsPresenter work fragment. onClick stores Credentials on the presenter
 * and calls login. When the work ends, onWorkFinished calls renderState, which either passes the
 * token to AuthenticatorActivity or marks the failed fields and shows or hides the captcha.
 * updatingState is set for the whole of renderState, so the text watchers added in
 * onViewStateRestored can tell edits made by code from edits made by the user. Typing a new login
 * resets the form through LoginTextWatcher.
 */
package com.yandex.auth.login;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.Credentials;
import com.yandex.auth.R;
import com.yandex.auth.authenticator.password.PasswordResult;
import com.yandex.auth.base.WorkHostFragment;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.EditTextStateUpdater;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.util.RequiredFieldsWatcher;
import com.yandex.auth.widget.AmEditText;

import unnamed.PinningDialogHelper;

public final class CredentialsFragment extends WorkHostFragment<CredentialsPresenter>
		implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	private AmEditText loginInput;
    /**
     * Package-private so LoginTextWatcher can clear the password and captcha fields directly.
     */
    AmEditText passwordInput;
    AmEditText captchaInput;
    private CompoundButton showPasswordCheckBox;
	/**
	 * Visible only while the presenter holds a captcha bitmap; LoginTextWatcher hides it again.
	 */
	ImageView captchaImage;

    TextView captchaErrorText;
    private TextView passwordErrorText;
	/**
	 * True only while renderState runs. CaptchaErrorWatcher and PasswordErrorWatcher skip clearing
	 * presenter errors while it is set, so the text renderState writes does not wipe the errors it
	 * is about to show.
	 */
	boolean updatingState;
    private Button loginButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.am_credentials_fragment, container, false);

		loginInput = (AmEditText) rootView.findViewById(R.id.am_credentials_login_input);
		passwordInput = (AmEditText) rootView.findViewById(R.id.am_credentials_password_input);
		captchaInput = (AmEditText) rootView.findViewById(R.id.am_credentials_captcha_input);

		showPasswordCheckBox = (CompoundButton) rootView.findViewById(R.id.am_credentials_show_password);
		captchaImage = (ImageView) rootView.findViewById(R.id.am_credentials_captcha_image);

		passwordErrorText = (TextView) rootView.findViewById(R.id.am_credentials_password_error_message);
		captchaErrorText = (TextView) rootView.findViewById(R.id.am_credentials_captcha_error_message);

		loginInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);

		loginButton = (Button) rootView.findViewById(R.id.am_credentials_login_button);

		// The login button and the show-password checkbox are null-checked before listeners are
		// set.
		if (loginButton != null) {
			loginButton.setOnClickListener(this);
		}

		if (showPasswordCheckBox != null) {
			showPasswordCheckBox.setOnCheckedChangeListener(this);
		}

		// keep the regular font for the password field
		passwordInput.setTypeface(Typeface.DEFAULT);

        EnterKeyListener.addFocusListener(new EnterKeyListener(loginButton), rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();

        // A relogin intent fills in the account name from KEY_ACCOUNT_NAME, moves focus to the
        // password field and shows the relogin message in the password error slot.
        if ("com.yandex.auth.intent.RELOGIN".equals(intent.getAction())) {
            String account = intent.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);

            loginInput.setText(account);

            passwordInput.requestFocus();
            passwordErrorText.setText(R.string.login_relogin);
            expandView(passwordErrorText);
        }

        // This runs after the relogin prefill, so in state 1 with a stored error code, the stored
        // login replaces the prefilled name.
        renderState();

        ReflectUtil.setSoftInputMode(getActivity(), savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Watchers are added here, after onActivityCreated and its renderState call. Those earlier
		// setText calls therefore do not fire them; LoginTextWatcher would otherwise empty the
		// password and captcha.
		loginInput.addTextChangedListener(new LoginTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordErrorWatcher(this));
		passwordInput.addTextChangedListener(new EditTextStateUpdater(passwordInput, passwordErrorText));
		captchaInput.addTextChangedListener(new CaptchaErrorWatcher(this));
		captchaInput.addTextChangedListener(new EditTextStateUpdater(captchaInput, captchaErrorText));
		RequiredFieldsWatcher.bindRequired(new EditText[]{loginInput, passwordInput, captchaInput},
				new View[]{loginButton});
	}

	@Override
	protected Class<CredentialsPresenter> getWorkFragmentClass() {
		return CredentialsPresenter.class;
	}

	@Override
	protected void onWorkFinished() {
		renderState();
	}

	/**
	 * Draws the presenter's state into the views. State 1 restores any error saved in the config.
	 * State 4 means a login attempt has finished, and getResult tells success from failure. The
	 * switch changes nothing for any other state.
	 */
	private void renderState() {
		// Set before any setText below so that the error watchers ignore these edits; it is
		// cleared again at the end.
		updatingState = true;

		CredentialsPresenter presenter = workFragment;

		switch (presenter.state) {
			case 1: {
				// first show: restore the last error kept in the config
				String login = config.configData.mSelectedAccount;
				String password = config.configData.mSelectedPassword;
				int errorCode = config.configData.mErrorCode;
				String errorMessage = config.configData.mErrorMessage;
				String captchaKey = null;
				String captchaAnswer = null;
				Bitmap captchaBitmap = null;
				// these error codes carry a captcha
				if (errorCode == 301 || errorCode == 302) {
					captchaKey = config.configData.mCaptchaKey;
					captchaAnswer = config.configData.mCaptchaAnswer;
					captchaBitmap = AuthUtils.decodeBitmap(config.configData.mCaptchaImage);
				}
				// A non-zero code rebuilds the Credentials and a PasswordResult from the saved
				// values and feeds them through onPasswordResult as if a request had just
				// returned. For example, code 301 also restores the captcha key, answer and image,
				// while any other non-zero code leaves them null. A zero code moves the state to 2
				// and leaves the form empty.
				if (errorCode != 0) {
					loginInput.setText(login);
					passwordInput.setText(password);
					presenter.credentials = new Credentials(login).withPassword(password)
							.withCaptchaAnswer(captchaAnswer);
					PasswordResult passwordResult = new PasswordResult();
					passwordResult.errorMessage = errorMessage;
					passwordResult.captchaKey = captchaKey;
					passwordResult.captchaImage = captchaBitmap;
					presenter.passwordResult = passwordResult;
					presenter.onPasswordResult(presenter.passwordResult);
				} else {
					presenter.state = 2;
				}
				break;
			}
			case 4: {
				hideProgress();
				String result = presenter.getResult();
				// getResult is compared by calling equals on it, so it must not return null in
				// state 4.
				if (result.equals("ok")) {
					String newlyLogin = presenter.passwordResult.login;
					ExpiringToken accountCredentials = workFragment.getToken();
					// An account whose service type resolves to TEAM is reported as "team"; every
					// other account is reported as "login".
					String serviceType =
							AccountHelper.getServiceType(presenter.credentials.getLogin(),
									AccountHelper.getConfig(presenter.getTargetFragment()).getAccountType())
									== AmTypes.Service.TEAM ?
									"team" :
									"login";

					FragmentActivity activity = getActivity();

					AuthenticatorActivity authenticatorActivity = null;

					// Success is delivered only when the host activity is an
					// AuthenticatorActivity; otherwise nothing is reported.
					if (activity != null && activity instanceof AuthenticatorActivity) {

						authenticatorActivity = (AuthenticatorActivity) activity;
					}

					if (authenticatorActivity != null) {
						authenticatorActivity.onLoginSuccess(newlyLogin, accountCredentials, serviceType);
					}

				} else {
					// On failure every field is first reset to state 0 and both error texts are
					// collapsed, so only errors from this attempt remain visible.
					loginInput.setState(0);
					passwordInput.setState(0);
					captchaInput.setState(0);

					collapseView(passwordErrorText);
					collapseView(captchaErrorText);

					// An ssl_pinning result opens the pinning dialog with the presenter's pinned
					// certificates; the rest of the failure rendering still runs.
					if ("ssl_pinning".equals(workFragment.getResult())) {
                        PinningDialogHelper.show(getFragmentManager(), workFragment.getPinnedCertificates());
					}


					// The password is cleared while updatingState is true, so PasswordErrorWatcher
					// keeps presenter.passwordError for the check just below.
					if ("invalid credentials".equals(workFragment.getResult())) {
						loginInput.setErrorState();
						passwordInput.setText("");
					}

					String passwordError = presenter.passwordError;
					if (passwordError != null) {
						passwordInput.setErrorState();
						passwordErrorText.setText(passwordError);
						expandView(passwordErrorText);
					}

					Bitmap captchaBitmap = workFragment.getCaptchaImage();
					// A bitmap shows both captcha views with the new image and an empty answer.
					// Without one, both views are hidden, and onClick then sends a null captcha
					// answer.
					if (captchaBitmap != null) {
						captchaInput.setVisibility(View.VISIBLE);
						captchaImage.setVisibility(View.VISIBLE);

						captchaImage.setImageBitmap(captchaBitmap);
						captchaInput.setText("");
					} else {
						captchaInput.setVisibility(View.GONE);
						captchaImage.setVisibility(View.GONE);
					}

					// A captcha error is shown under the captcha field, and the password error
					// text is emptied.
					String captchaError = presenter.captchaError;
					if (captchaError != null) {
						captchaInput.setErrorState();
						captchaErrorText.setText(captchaError);
						expandView(captchaErrorText);
						passwordErrorText.setText("");
					}
				}
				break;
			}
		}

		updatingState = false;
	}

	/**
	 * Brings a focused login or password field in front of its siblings, then puts the
	 * show-password checkbox in front of it, and passes the view to
	 * ReflectUtil.requestParentLayout.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int id = view.getId();

		if ((id == R.id.am_credentials_login_input || id == R.id.am_credentials_password_input) && hasFocus) {
			view.bringToFront();
			showPasswordCheckBox.bringToFront();
			ReflectUtil.requestParentLayout(view);
		}
	}

	/**
	 * When the captcha is visible, a blank answer blocks the click; for example, an answer of "  "
	 * makes isBlank true, fieldsValid stays false and nothing happens. When the captcha is hidden,
	 * the answer stays null and the click always goes through.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.am_credentials_login_button) {
			String login = loginInput.getText().toString();
			String password = passwordInput.getText().toString();
			boolean fieldsValid = false;
			if (login != null && password != null) {
				String captchaAnswer = null;
				if (captchaInput.getVisibility() == View.VISIBLE) {
					captchaAnswer = captchaInput.getText().toString();
					fieldsValid = !AuthUtils.isBlank(captchaAnswer);
				} else {
					fieldsValid = true;
				}
				if (fieldsValid) {
					Credentials credentials = new Credentials(login)
							.withPassword(password)
							.withCaptchaAnswer(captchaAnswer);
					// The credentials are stored on the presenter before login is called with a
					// null argument.
					workFragment.credentials = credentials;
				}
			}

			if (fieldsValid) {
				showProgress();
                workFragment.login(null);
			}
		}
	}

	/**
	 * Switches the password between shown and masked text. The cursor position is read before
	 * setInputType and restored after it. The default typeface is set again because a password
	 * input type switches the field to a monospace font.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		if (compoundButton.getId() == R.id.am_credentials_show_password) {
			int inputMode = (checked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					: InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT;

			int selectionStart = passwordInput.getSelectionStart();
			passwordInput.setInputType(inputMode);
			passwordInput.setSelection(selectionStart);
			passwordInput.setTypeface(Typeface.DEFAULT);
		}
	}

}
