package com.yandex.auth.social;

import com.yandex.auth.reg.data.ProvidersResponse;

/**
 * Listener for social providers loading
 */
public interface ProvidersListener {
    void onLoaded(ProvidersLoader loader);
    void onError(ProvidersResponse response);
}
