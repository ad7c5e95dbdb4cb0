/*
 * Reads the chosen or custom security question and its answer from the registration preferences,
 * sends them with the stored track id to the hint validation URL, and hands the parsed
 * HintAnswerResult to the registered Callback. createResult does the network work and
 * onPostExecute delivers its return value to the listener.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.HintAnswerResult;
import com.yandex.auth.util.RequestParams;

/**
 * Validates the security question and answer entered in the registration form.
 */
public final class HintAnswerTask extends RegistrationTask {

    /**
     * Track id is the only key this task declares as required; the answer and question keys are
     * read but not listed.
     */
    private final static String[] requiredKeys = {"registration.form.track_id"};

    /**
     * Listener type expected in the ListenerHolder; onPostExecute casts the held listener to it,
     * so any other type fails with ClassCastException.
     */
    public interface Callback {
        public void onResult(HintAnswerResult result);
    }

    public HintAnswerTask(ListenerHolder listenerHolder, AsyncTask sender, AmConfig config) {
        super(HintAnswerResult.class, sender, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();
        Integer questionCode = RegistrationPrefs.getQuestionCode(sharedPreferences);
        String customQuestion = RegistrationPrefs.getCustomQuestion(sharedPreferences);
        // A missing answer is sent as an empty string rather than null, unlike
        // RegisterWithHintTask.
        String answer = sharedPreferences.getString("registration.form.answer", "");
        String trackId = sharedPreferences.getString("registration.form.track_id", null);

        HintAnswerResult hintAnswerResult = new HintAnswerResult();
        RequestParams params = new RequestParams();
        params.put("track_id", trackId);
        params.putOptional("hint_question_id", questionCode);
        params.putOptional("hint_question", customQuestion);
        params.put("hint_answer", answer);
        hintAnswerResult = new RequestExecutor<HintAnswerResult>(registrationClient, (byte) 0).execute(hintAnswerResult, registrationClient.hintValidationUrl, params);
        return hintAnswerResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        HintAnswerResult apiResult = (HintAnswerResult) result;
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
