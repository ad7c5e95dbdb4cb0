/*
 * Closes the web-view screen once a watched URL matches. A static helper packs an account name,
 * type and auth token into a Bundle, using the key strings of the platform account manager.
 */
package com.yandex.auth;

import android.os.Bundle;

import com.yandex.auth.util.MatchCallback;

public final class FinishOnMatchListener implements MatchCallback {
    private WebViewActivity activity;

    public static Bundle buildAccountBundle(String accountName,
                                            String accountType,
                                            String authToken) {
        Bundle result = new Bundle();
        result.putString("authtoken", authToken);
        result.putString("authAccount", accountName);
        result.putString("accountType", accountType);
        return result;
    }

    FinishOnMatchListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMatched(String url) {
        // The screen finishes without setResult, so the caller gets the default canceled result
        // with no data.
        activity.finish();
    }

}
