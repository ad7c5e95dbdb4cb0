package com.yandex.auth.reg.data;

import android.graphics.Bitmap;

import org.json.JSONException;

/**
 * Answer of the captcha generation: the captcha key to send with the answer and the url of its
 * image; the client then loads the image itself.
 */
public class CaptchaResponse extends ApiResult {
    public String key;
    public String imageUrl;
    /** Loaded from imageUrl after a successful answer; null until then */
    public Bitmap image;

    @Override
    protected void parseBody() throws JSONException {
        // Missing fields stay null, and the image cannot be loaded without image_url.
        key = response.optString("key", null);
        imageUrl = response.optString("image_url", null);
    }
}
