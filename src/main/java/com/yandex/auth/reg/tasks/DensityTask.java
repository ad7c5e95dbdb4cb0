/*
 * Loads a captcha image for the stored track, scaled by the screen density, and passes the
 * CaptchaResponse to a DensityListener. The base prevalidation makes sure a track id and language
 * are stored before the request.
 */
package com.yandex.auth.reg.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.data.CaptchaResponse;
import com.yandex.auth.util.AppContextWrapper;

public final class DensityTask extends RegistrationTask<Void, Void, CaptchaResponse> {
    private static final String[] requiredKeys = {"registration.form.track_id", "registration.form.language"};

    public DensityTask(ListenerHolder callback, AmConfig config) {
        super(CaptchaResponse.class, null, callback, config);
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected final CaptchaResponse createResult() {
        final SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        String trackId = prefs.getString("registration.form.track_id", null);
        // Reads registration.form.display_language, which the required keys do not cover, so this
        // value can be null.
        String displayLanguage = prefs.getString("registration.form.display_language", null);
        final Context ctx = AppContextWrapper.getInstance();
        // density is the display scale factor, for example 1.0 on a medium-density screen and 2.0
        // on an extra-high-density one, and goes straight to getCaptcha.
        final float density = ctx.getResources().getDisplayMetrics().density;
        return registrationClient.getCaptcha(displayLanguage, trackId, density);

    }

    @Override
    protected final void onPostExecute(CaptchaResponse result) {
        DensityListener listener = (DensityListener) callbacks.getListener();
        if (listener != null) listener.onDensityResult(result);
    }

}
