package com.yandex.auth.login;

import android.content.Context;

import com.yandex.auth.base.RetainedWorkFragment;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.ProvidersResponse;
import com.yandex.auth.social.ProvidersListener;
import com.yandex.auth.social.ProvidersLoader;
import com.yandex.auth.social.SocialButton;

import java.util.Collection;

/**
 * Retained worker of {@link SocialLoginFragment}: keeps the provider loader and its outcome across
 * recreation of the screen. State 1 means not started, 2 loading, 3 failed (see registration), 4
 * providers loaded.
 */
public final class ParentFragment extends RetainedWorkFragment implements ProvidersListener {
    public int state = 1;
    public Context context;
    public ProvidersLoader loader;
    public Collection<SocialButton> providers;
    /** The failed provider list answer, read in state 3 */
    public ApiResult registration;
    /** Provider of the social page being shown, passed back with its return path */
    public String providerUrl;

    @Override
    public final void onLoaded(ProvidersLoader loader) {
        // The collection is taken once, so the loader's later changes do not reach this worker.
        providers = loader.getProviders();
        state = 4;
        notifyTarget();
    }

    @Override
    public final void onError(ProvidersResponse response) {
        // The failed answer is kept for the recreated screen to read in state 3.
        registration = response;
        state = 3;
        notifyTarget();
    }

    @Override
    public final void onWorkCancelled() {
        // The loader outlives this worker, so it must not call back into it.
        if (loader != null) {
            loader.listeners.remove(this);
        }
    }
}
