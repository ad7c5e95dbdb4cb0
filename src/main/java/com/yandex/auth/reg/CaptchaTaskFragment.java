/*
 * Keeps the captcha step's background tasks and the last captcha image across recreation of
 * CaptchaFragment, which reaches its package-private fields and methods directly. Each start
 * method cancels the previous task of the same kind before creating and executing a new one with
 * the parent config, so at most one of each kind is started from here. Results reach the target
 * fragment through getListener.
 */
package com.yandex.auth.reg;

import android.graphics.drawable.Drawable;

import com.yandex.auth.reg.tasks.CaptchaTask;
import com.yandex.auth.reg.tasks.DensityTask;
import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.RegisterWithHintTask;

public class CaptchaTaskFragment extends BaseFragment implements ListenerHolder {

    /**
     * Set by CaptchaFragment after a successful load and cleared after a wrong answer; null means
     * the next first start must load a new image.
     */
    Drawable captchaDrawable;
    DensityTask loadCaptchaTask;
    CaptchaTask submitCaptchaTask;
    RegisterWithHintTask validateCaptchaTask;

    void loadCaptcha() {
        cancelTask(loadCaptchaTask);
        loadCaptchaTask = new DensityTask(this, getParentConfig());
        loadCaptchaTask.execute();
    }

    void submitCaptcha() {
        cancelTask(submitCaptchaTask);
        submitCaptchaTask = new CaptchaTask(this, getParentConfig());
        submitCaptchaTask.execute();
    }

    void registerWithHint() {
        cancelTask(validateCaptchaTask);
        validateCaptchaTask = new RegisterWithHintTask(this, getParentConfig());
        validateCaptchaTask.execute();
    }

    @Override
    public final CaptchaFragment getListener() {
        // The target fragment must be a CaptchaFragment, or this cast fails.
        return (CaptchaFragment) getTargetFragment();
    }
}
