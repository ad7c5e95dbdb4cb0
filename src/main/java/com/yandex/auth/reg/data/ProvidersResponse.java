package com.yandex.auth.reg.data;

import com.yandex.auth.social.SocialButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The social providers document: one entry per provider ("code", "name", "url" and "position", its
 * 1-based row in the icon sprite) under "providers", and under "images" the sprite url for each
 * icon size key such as "flat32". A load that fails carries only its result code.
 */
public class ProvidersResponse extends ApiResult {
    /**
     * Never null: a failed load keeps this list empty.
     */
    public List<SocialButton> providers = new ArrayList<SocialButton>();
    /** Sprite with the icons of the size asked for */
    public String iconsUrl;
    /** Address the document was read from */
    public String cachedUrl;

    /**
     * A failed load: providers stays empty and iconsUrl stays null.
     */
    public ProvidersResponse(ResultCode resultCode) {
        setStatus(resultCode);
    }

    /**
     * Reads the document; a missing provider field or a missing sprite for imageKey throws.
     */
    public ProvidersResponse(String content, String imageKey, String url) throws JSONException {
        cachedUrl = url;
        response = new JSONObject(content);
        JSONArray items = response.getJSONArray("providers");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // getString and getInt throw on a missing field, so one bad entry fails the whole
            // document.
            providers.add(new SocialButton(item.getString("code"), item.getString("name"),
                    item.getString("url"), item.getInt("position")));
        }
        // Read after the list is built, but a missing key throws out of the constructor, so no
        // object with a partial list is ever handed out.
        iconsUrl = response.getJSONObject("images").getString(imageKey);
    }
}
