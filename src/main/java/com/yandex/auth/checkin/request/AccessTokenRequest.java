/*
 * Sends a check-in request that carries an access token in its headers and turns the JSON reply
 * into a CheckinResponse. The reply body is never read. Any body that reaches parseJsonResponse
 * yields status OK.
 */
package com.yandex.auth.checkin.request;

import com.yandex.auth.analytics.AnalyticsStats;
import com.android.volley.Response;
import com.yandex.auth.volley.toolbox.JsonObjectResponseRequest;

import java.util.Map;

import org.json.JSONObject;

public final class AccessTokenRequest extends JsonObjectResponseRequest<CheckinResponse> {

    private String accessToken;

    public AccessTokenRequest(String url, String token, Response.Listener<CheckinResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        accessToken = token;
    }

    @Override
    protected final Response<CheckinResponse> parseJsonResponse(JSONObject object) {
        CheckinResponse response = new CheckinResponse(CheckinStatus.OK);
        // A null cache entry tells Volley not to cache this response, so each check-in goes to the
        // server again.
        return Response.success(response, null);
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Request headers start from the app statistics map, then add the token; the token key
        // overwrites any same-named statistic.
        Map<String, String> params = AnalyticsStats.getAppStatistics();
        params.put("access_token", accessToken);
        return params;
    }
}
