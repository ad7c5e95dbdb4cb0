/*
 * Sends the stored captcha answer and key for the current track to the captcha check URL and
 * passes the CaptchaResult to a CaptchaListener. The base prevalidation runs first and fetches or
 * starts a track and loads the language if they are not stored, so the check always has a track id
 * unless that step failed. In that case the listener receives the prevalidation error result
 * instead.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.CaptchaResult;
import com.yandex.auth.util.RequestParams;

public final class CaptchaTask extends RegistrationTask<Void, Void, CaptchaResult> {
    private static final String[] requiredKeys = {"registration.form.track_id", "registration.form.language"};

    public CaptchaTask(ListenerHolder callbackHolder, AmConfig config) {
        super(CaptchaResult.class, null, callbackHolder, config);
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected final CaptchaResult createResult() {
        final SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();

        final String trackId = prefs.getString("registration.form.track_id", null);
        // The language comes from registration.form.language and is sent under the name
        // display_language.
        final String displayLanguage = prefs.getString("registration.form.language", null);
        final String captchaAnswer = prefs.getString("registration.form.captcha.response", null);
        final String captchaKey = prefs.getString("registration.form.captcha.key", null);

        final RegistrationClient client = registrationClient;
        final CaptchaResult captchaResult = new CaptchaResult();
        final RequestParams params = new RequestParams();
        params.put("track_id", trackId);
        // Unlike track_id, these three go through putOptional, since each can be missing from
        // preferences and getString then yields null.
        params.putOptional("key", captchaKey);
        params.putOptional("display_language", displayLanguage);
        params.putOptional("answer", captchaAnswer);
        return (CaptchaResult) new RequestExecutor<>(client, (byte) 0)
                .execute(captchaResult, client.captchaCheckUrl, params);
    }

    @Override
    protected final void onPostExecute(CaptchaResult captchaResult) {
        // onPostExecute runs on the main thread; a null listener from the holder simply skips
        // delivery.
        final CaptchaListener listener = (CaptchaListener) callbacks.getListener();
        if (listener != null) {
            listener.onCaptchaChecked(captchaResult);
        }
    }
}
