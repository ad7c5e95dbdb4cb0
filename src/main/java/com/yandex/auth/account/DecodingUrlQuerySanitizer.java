/*
 * Query sanitizer that URL-decodes the whole URL as UTF-8 before parsing. It accepts parameters
 * that were never registered and keeps every character except whitespace in their values.
 */
package com.yandex.auth.account;

import android.net.UrlQuerySanitizer;

import com.yandex.auth.util.AuthUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DecodingUrlQuerySanitizer extends UrlQuerySanitizer {
    static {
        AuthUtils.getLogTag(DecodingUrlQuerySanitizer.class);
    }

    public DecodingUrlQuerySanitizer() {
        this.setUnregisteredParameterValueSanitizer(getAllButWhitespaceLegal());
        this.setAllowUnregisteredParamaters(true);
    }

    public void parseUrl(String decode) {
        try {
            // If the charset were rejected, the undecoded input would be parsed instead.
            decode = URLDecoder.decode(decode, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {}
        super.parseUrl(decode);
    }
}
