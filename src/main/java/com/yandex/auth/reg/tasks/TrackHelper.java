package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.analytics.AnalyticsStats;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.LanguageResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.data.TrackEventResult;
import com.yandex.auth.reg.data.TrackResult;
import com.yandex.auth.util.RequestParams;

/**
 * These static helpers open and reuse the registration track whose id is stored in the
 * registration preferences.
 */
public final class TrackHelper {

    /**
     * Starts new track entry in registration backend
     * @param client client of the registration backend
     * @return {@link TrackResult}, the result of the request to create new track or the result of reusing
     *         existing track. To determine if reusing succeeded or failed, check
     *         {@link com.yandex.auth.reg.data.ApiResult#getStatus()}. If it is {@link ResultCode#OK}, track has been reused.
     */
    public static TrackResult startTrack(RegistrationClient client) {

        /*
         * Try to get the existing track id from preferences and reuse it
         */
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();
        String oldTrackId = sharedPreferences.getString("registration.form.track_id", null);
        // This stays null only when no old id exists; the new-track branch below always replaces
        // it before use.
        TrackResult result = null;
        if(oldTrackId != null) {
            /*
             * Reusing existing track instead of creating new.
             */
            result = new TrackResult();
            RequestParams params = new RequestParams();
            params.put("track_id", oldTrackId);
            // A null language is given to putOptional, so no language is added to the reuse
            // request.
            params.putOptional("language", null);
            new RequestExecutor<TrackResult>(client, (byte) 0).execute(result, client.trackPageUrl, params);
            // A non-OK status clears oldTrackId, so the new-track branch below runs and overwrites
            // result.
            if (result.getStatus() == ResultCode.OK) {
                // reusing successful
            } else {
                // reusing failed
                oldTrackId = null;
            }
        }

        if (oldTrackId == null) {
            RequestParams params = new RequestParams();
            // Device statistics go only with a newly created track, not with a reused one.
            RegistrationClient.addParams(params, AnalyticsStats.getDeviceStatistics());
            result = new TrackResult();
            result = new RequestExecutor<TrackResult>(client, (byte) 0).execute(result, client.trackUrl, params);
        }

        /*
         * Report the opened track to the registration backend
         */
        String trackId = result.trackId;
        // The "opened" event is skipped when no track id came back, for example when creation
        // failed. The track result is still returned unchanged.
        if (trackId != null) {
            TrackEventResult eventResult = new TrackEventResult();
            RequestParams params = new RequestParams();
            params.putOptional("action", "opened");
            params.putOptional("track_id", trackId);
            RegistrationClient.addParams(params, AnalyticsStats.getAppStatistics());
            new RequestExecutor<TrackEventResult>(client, (byte) 0).execute(eventResult, client.statboxUrl, params);
        }

        return result;
    }

    /**
     * Requests the language data for the stored track, starting a new track first if none is stored.
     * @param client client of the registration backend
     * @return the backend response, or the failed track start result copied into a {@link LanguageResult}
     */
    public static LanguageResult fetchTrackStatus(RegistrationClient client) {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId = sharedPreferences.getString("registration.form.track_id", null);
        // Only a missing id triggers startTrack here. A stored id is used as-is for the language
        // request.
        if (trackId == null) {
            // Start track and handle response
            TrackResult trackResult = startTrack(client);
            if (trackResult.getStatus() == ResultCode.OK) {
                // Successful track creation, save track id
                RegistrationPrefs.saveTrackIdFromResult(sharedPreferences, trackResult);
            } else {
                // Unable to start track
                LanguageResult result = new LanguageResult();
                // The status and errors are copied so callers see a LanguageResult even when the
                // track could not be started.
                result.setStatus(trackResult.getStatus(), trackResult.getErrors());
                return result;
            }

            // The id is read back from preferences after saveTrackIdFromResult rather than taken
            // from trackResult.
            trackId = sharedPreferences.getString("registration.form.track_id", null);
        }

        LanguageResult result = new LanguageResult();
        RequestParams params = new RequestParams();
        params.put("track_id", trackId);
        return new RequestExecutor<LanguageResult>(client, (byte) 0).execute(result, client.suggestLanguageUrl, params);
    }

}
