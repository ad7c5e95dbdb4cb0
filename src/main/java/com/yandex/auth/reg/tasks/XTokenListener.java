/*
 * Callback that receives the OAuthResult of the token exchange.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.OAuthResult;

public interface XTokenListener {
    void onOAuthResult(OAuthResult result);
}
