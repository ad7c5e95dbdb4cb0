/*
 * Sends the confirmation code the user typed, stored in the registration preferences, to the phone
 * confirmation URL under the current track, and delivers the PhoneCodeResult to the registered
 * Callback from onPostExecute. It is built with the listener holder and config only, passing no
 * sender to RegistrationTask.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PhoneCodeResult;
import com.yandex.auth.util.RequestParams;

public final class PhoneCodeTask extends RegistrationTask {

    /**
     * Language is declared required although createResult never reads it.
     */
    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language"};

    public interface Callback {
        public void onResult(PhoneCodeResult result);
    }

    public PhoneCodeTask(ListenerHolder listenerHolder, AmConfig config) {
        super(PhoneCodeResult.class, null, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId = sharedPreferences.getString("registration.form.track_id", null);
        String code    = sharedPreferences.getString("registration.form.phone.code", null);

        PhoneCodeResult result = new PhoneCodeResult();

        RequestParams params = new RequestParams();
        // The code goes through putOptional and the track id through put; either is null when its
        // preference is unset.
        params.putOptional("code", code);
        params.put("track_id", trackId);
        return new RequestExecutor<PhoneCodeResult>(registrationClient, (byte) 0).execute(result, registrationClient.confirmPhoneUrl, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        PhoneCodeResult apiResult = (PhoneCodeResult) result;
        // No listener held means the result is discarded; a listener of another type throws
        // ClassCastException.
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
