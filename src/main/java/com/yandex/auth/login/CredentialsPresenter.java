package com.yandex.auth.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.Credentials;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.authenticator.password.PasswordResult;
import com.yandex.auth.base.RetainedWorkFragment;
import com.yandex.auth.util.ErrorMapper;

import java.security.cert.X509Certificate;
import java.util.concurrent.Future;

/**
 * Retained worker of the password login screens: runs the password login off the main thread and
 * keeps its result across recreation of the screen. State 1 means first show, 2 idle, 3 a request
 * is running, 4 a request has finished.
 */
public final class CredentialsPresenter extends RetainedWorkFragment {
    /**
     * Results are posted to the main looper because notifyTarget updates the screen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public int state = 1;
    public Credentials credentials;
    public PasswordResult passwordResult;
    /** Texts shown under the password and the captcha answer; null when there is none */
    public String passwordError;
    public String captchaError;

    private String result;
    private AmConfig config;
    private AmTypes.Service service;
    private Future<?> request;

    /**
     * Logs in with {@link #credentials} for the service, or for the one the login implies when it
     * is null. The captcha key of the last answer goes with the typed captcha answer.
     */
    public final void login(AmTypes.Service service) {
        this.service = service;
        config = getConfig();
        // The captcha key comes from the last answer, which is the one whose image the user
        // answered.
        if (passwordResult != null && passwordResult.captchaKey != null) {
            // This requires credentials to be set before login is called.
            credentials = credentials.withCaptchaKey(passwordResult.captchaKey);
        }
        state = 3;
        // The Future is kept so that onWorkCancelled can stop the request.
        request = CommandExecutor.getInstance().submit(new ServiceTaskRunnable(this));
    }

    /**
     * Runs on a pool thread; the result is handed over on the main thread.
     */
    final void execute() {
        // This blocks the pool thread until the server answers or the request fails.
        final PasswordResult loginResult =
                (PasswordResult) new PasswordAuthCallable(config, credentials, service).call();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPasswordResult(loginResult);
            }
        });
    }

    /**
     * Takes a finished login. A result restored from the config has no status and carries its
     * error code in errorMessage instead.
     */
    public final void onPasswordResult(PasswordResult passwordResult) {
        this.passwordResult = passwordResult;
        // For example, a result with status null and errorMessage "invalid credentials" gives
        // result "invalid credentials".
        result = passwordResult.status != null ? passwordResult.status : passwordResult.errorMessage;
        // Both texts are cleared first so that an error from an earlier attempt is not shown
        // again.
        passwordError = null;
        captchaError = null;
        // "wrong captcha" is shown under the captcha field; "ok" and "captcha required" show no
        // error text.
        if ("wrong captcha".equals(result)) {
            captchaError = ErrorMapper.getErrorMessage(result);
        } else if (!"ok".equals(result) && !"captcha required".equals(result)) {
            passwordError = ErrorMapper.getErrorMessage(result);
        }
        state = 4;
        notifyTarget();
    }

    /**
     * @return the status of the last login: "ok" or an error code such as "invalid credentials"
     */
    public final String getResult() {
        return result;
    }

    public final ExpiringToken getToken() {
        // This is only valid after a result has arrived, in state 4; before that passwordResult is
        // null.
        return passwordResult.details;
    }

    /** The server's chain when the login failed on certificate pinning */
    public final X509Certificate[] getPinnedCertificates() {
        return passwordResult.certificates;
    }

    /** The captcha to answer; null when the server asked for none */
    public final Bitmap getCaptchaImage() {
        return passwordResult.captchaImage;
    }

    @Override
    public final void onWorkCancelled() {
        if (request != null) {
            // cancel(true) interrupts the pool thread running execute.
            request.cancel(true);
        }
    }
}
