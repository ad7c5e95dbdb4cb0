/*
 * Base AsyncTask for registration steps. doInBackground may wait for a prerequisite task, creates
 * a RegistrationClient and runs prevalidation: for each key a subclass lists, a missing
 * registration preference is fetched from the server and saved. If any fetch fails, its status is
 * copied into a result object made at construction and returned without calling createResult;
 * otherwise the subclass's createResult builds the result. Subclasses that override onPostExecute
 * pass it to their listener.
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
import com.yandex.auth.reg.data.CountryResult;
import com.yandex.auth.reg.data.HintQuestionsResult;
import com.yandex.auth.reg.data.LanguageResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.data.RetailResult;
import com.yandex.auth.reg.data.TokenResult;
import com.yandex.auth.reg.data.TrackResult;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.RequestParams;

import java.util.concurrent.TimeUnit;

/**
 * Базовый таск для всех запросов регистрации.
 *
 * <p> Для все запросов превалидация происходит на основе метода
 * {@link #getRequiredKeys()}
 */
public abstract class RegistrationTask<Params, Progress, Result extends ApiResult> extends AsyncTask<Params, Progress, Result> {
    @SuppressWarnings("unused")
    private static final String TAG = AuthUtils.getLogTag(RegistrationTask.class);

    /**
     * Created at the start of each doInBackground run, so it is null until then; both
     * prevalidation and createResult use it.
     */
    protected RegistrationClient registrationClient;
    /**
     * May be null; when it is still running, doInBackground waits on it before doing its own work.
     */
    private AsyncTask prerequisiteTask;

    protected AmConfig config;
    /**
     * Holder whose listener subclasses read in onPostExecute; TokenTask passes null here.
     */
    protected ListenerHolder callbacks;

    /**
     * Instance of the result class that receives the status of a failed prevalidation and is
     * returned as is in that case.
     */
    private Result result;

    public RegistrationTask(Class<Result> resultClass, AsyncTask prerequisiteTask,
                            ListenerHolder callbackHolder, AmConfig config) {
        this.prerequisiteTask = prerequisiteTask;
        this.config = config;
        callbacks = callbackHolder;

        try {
            // Requires resultClass to have an accessible no-argument constructor.
            result = resultClass.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Возвращает массив ключей, которые должны присутствовать внутри
     * {@link SharedPreferences}
     * @return null если предварительная валидация не требуется
     */
    protected abstract String[] getRequiredKeys();

    /**
     * Создает результирующий объект
     */
    protected abstract Result createResult();

    @Override
    protected Result doInBackground(Params... paramsArray) {
        // Stays null if the task is cancelled, and AsyncTask then calls onCancelled rather than
        // onPostExecute.
        Result result = null;

        // Если предыдущий таск еще выполняется, подождем завершения
        if (    (prerequisiteTask != null
                && AsyncTask.Status.RUNNING.equals(prerequisiteTask.getStatus())) ) {
            try {
                // Waits at most 2000 ms; a timeout, failure or cancellation of the prerequisite is
                // swallowed and this task carries on.
                if (!isCancelled()) prerequisiteTask.get(2000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {/*NOP*/}
        }

        if (!isCancelled()) {
            // A new client per run, built from config, shared by fillMissingPrefs and
            // createResult.
            registrationClient = new RegistrationClient(config);
            // true here means prevalidation failed and this.result already holds the error; false
            // means all keys are in place and createResult does the real request.
            boolean validated = validationRun();
            if (validated) result = this.result;
            else result = createResult();
        }

        return result;
    }

    /**
     * Производит превалидацию сохраненного трека
     *
     * <p> Сначала выполняется массив возвращаемый методом {@link #getRequiredKeys()},
     * потом выполняется тело самообработки таска
     *
     * @return true если превалидация завершилась ошибкой и результат уже заполнен
     */
    private boolean validationRun() {
        // Stays false when getRequiredKeys returns null, so tasks without keys go straight to
        // createResult.
        boolean validationResult = false;
        final ApiResult result;

        String[] keysToCheck = getRequiredKeys();
        if (keysToCheck != null) {
            result = fillMissingPrefs(registrationClient, keysToCheck);
            if (result != null) {
                // Copies status, details and statusData of the failed request into the result made
                // at construction, so the caller gets the expected type; for example CaptchaTask
                // can return a CaptchaResult carrying a TrackResult's error.
                this.result.setStatusWithData(result.getStatus(), result.getStatusDetails(), result.statusData);
                validationResult = true;
            }
        }

        return validationResult;
    }

    /**
     * Загружает недостающие данные формы и сохраняет их в {@link SharedPreferences}
     * @return результат первого неуспешного запроса или null если все ключи на месте
     */
    private ApiResult fillMissingPrefs(RegistrationClient client, String[] keys) {
        // Keys are handled in array order, and the method returns at the first failed request, so
        // later keys are not fetched; keys it does not know are skipped.
        SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        new TrackHelper();
        for (String key : keys) {
            // Retail registrations need a "complete" track made from the stored token plus the
            // token owner's name and login; other registrations start a plain track.
            if (key.equals("registration.form.track_id")) {
                if (!prefs.contains("registration.form.track_id")) {
                    if ("retail".equals(prefs.getString("registration.type", null))) {
                        String token = RegistrationPrefs.getRetailToken(prefs);
                        RetailResult retailResult = new RetailResult();
                        RequestParams trackParams = new RequestParams();
                        trackParams.put("token", token);
                        trackParams.put("track_type", "complete");
                        // Both retail requests run before either status is checked; the track
                        // error wins when both fail, and nothing is saved unless both succeed.
                        RetailResult trackResult = (RetailResult) new RequestExecutor<>(client, (byte) 0)
                                .execute(retailResult, client.trackUrl, trackParams);
                        TokenResult tokenResult = new TokenResult();
                        RequestParams tokenParams = new RequestParams();
                        tokenParams.put("token", token);
                        TokenResult tokenInfo = (TokenResult) new RequestExecutor<>(client, (byte) 0)
                                .execute(tokenResult, client.userInfoUrl, tokenParams);
                        if (trackResult.getStatus() != ResultCode.OK) {
                            return trackResult;
                        }
                        if (tokenInfo.getStatus() != ResultCode.OK) {
                            return tokenInfo;
                        }
                        RegistrationPrefs.saveNameAndLogin(prefs, tokenInfo.firstName, tokenInfo.lastName, tokenInfo.login);
                        RegistrationPrefs.saveTrackId(prefs, trackResult.trackId);
                    } else {
                        TrackResult trackResult = TrackHelper.startTrack(client);
                        // The track result is saved before its status is checked; what gets stored
                        // for a failed result is decided by RegistrationPrefs.
                        RegistrationPrefs.saveTrackIdFromResult(prefs, trackResult);
                        if (trackResult.getStatus() != ResultCode.OK) {
                            return trackResult;
                        }
                    }
                }
            } else if (key.equals("registration.form.language")) {
                if (!prefs.contains("registration.form.language")) {
                    // The language comes from the track status request and, as with the track, is
                    // saved before the status check.
                    LanguageResult languageResult = TrackHelper.fetchTrackStatus(client);
                    RegistrationPrefs.saveLanguageFromResult(prefs, languageResult);
                    if (languageResult.getStatus() != ResultCode.OK) {
                        return languageResult;
                    }
                }
            } else if (key.equals("registration.form.country")) {
                if (!prefs.contains("registration.form.country")) {
                    SharedPreferences formPrefs = ReflectUtil.getRegistrationPreferences();
                    String trackId = formPrefs.getString("registration.form.track_id", null);
                    CountryResult countryResult = null;
                    // Country suggestions need a track id: if none is stored, a track is started
                    // here, and a failure becomes a CountryResult with the same status so that the
                    // country request is skipped.
                    if (trackId == null) {
                        TrackResult trackResult = TrackHelper.startTrack(client);
                        if (trackResult.getStatus() != ResultCode.OK) {
                            countryResult = new CountryResult();
                            countryResult.setStatus(trackResult.getStatus(), trackResult.getStatusDetails());
                        } else {
                            RegistrationPrefs.saveTrackIdFromResult(formPrefs, trackResult);
                            trackId = formPrefs.getString("registration.form.track_id", null);
                        }
                    }
                    if (countryResult == null) {
                        CountryResult emptyCountries = new CountryResult();
                        RequestParams params = new RequestParams();
                        params.put("track_id", trackId);
                        countryResult = (CountryResult) new RequestExecutor<>(client, (byte) 0)
                                .execute(emptyCountries, client.suggestCountryUrl, params);
                    }
                    // The country result, failed or not, goes to saveCountriesFromResult before
                    // its status decides whether to stop.
                    RegistrationPrefs.saveCountriesFromResult(prefs, countryResult);
                    if (countryResult.getStatus() != ResultCode.OK) {
                        return countryResult;
                    }
                }
            } else if (key.equals("registratinon.form.hint.questions")
                    && !prefs.contains("registratinon.form.hint.questions")) {
                SharedPreferences formPrefs = ReflectUtil.getRegistrationPreferences();
                // language only decides whether the track status must be fetched; the questions
                // request is sent with display_language.
                String language = formPrefs.getString("registration.form.language", null);
                String displayLanguage = formPrefs.getString("registration.form.display_language", null);
                HintQuestionsResult questionsResult = null;
                // A failed language fetch becomes a HintQuestionsResult with the same status, so
                // the questions request is skipped and that error is what gets saved and returned.
                if (language == null) {
                    LanguageResult languageResult = TrackHelper.fetchTrackStatus(client);
                    if (languageResult.getStatus() != ResultCode.OK) {
                        questionsResult = new HintQuestionsResult();
                        questionsResult.setStatus(languageResult.getStatus(), languageResult.getStatusDetails());
                    } else {
                        RegistrationPrefs.saveLanguageFromResult(formPrefs, languageResult);
                    }
                }
                if (questionsResult == null) {
                    HintQuestionsResult emptyQuestions = new HintQuestionsResult();
                    RequestParams params = new RequestParams();
                    params.put("display_language", displayLanguage);
                    questionsResult = (HintQuestionsResult) new RequestExecutor<>(client, (byte) 0)
                            .execute(emptyQuestions, client.questionsUrl, params);
                }
                // Saved before the status check, as in the other branches.
                RegistrationPrefs.saveHintQuestionsFromResult(prefs, questionsResult);
                if (questionsResult.getStatus() != ResultCode.OK) {
                    return questionsResult;
                }
            }
        }
        // null means every listed key was already present or was fetched successfully.
        return null;
    }

    /**
     * Возвращает {@link RegistrationClient} если таковой был создан
     */
    protected final RegistrationClient getRegistrationClient() {
        // Returns null before doInBackground has created the client.
        return registrationClient;
    }
}
