package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the track requests: the id of the registration track that later requests name.
 */
public class TrackResult extends ApiResult {
    public String trackId;

    @Override
    protected void parseBody() throws JSONException {
        // Null when the answer has no "track_id"; check it before naming the track in a later
        // request.
        trackId = response.optString("track_id", null);
    }
}
