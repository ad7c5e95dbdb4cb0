/*
 * Background task that fetches a subscription for an account and subscription id through
 * SubscriptionFetcher, using a TestAffinityCheck over the config. It always returns the fetch
 * result converted by toErrorBundle, whatever the outcome.
 */
package com.yandex.auth.account;

import android.accounts.Account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.authenticator.subscription.SubscriptionFetcher;
import com.yandex.auth.authenticator.subscription.TestAffinityCheck;

import java.util.concurrent.Callable;

final class SubscriptionCallable implements Callable {
    private Account account;
    private AmConfig config;
    private int subscriptionId;

    SubscriptionCallable(final Account account, final int subscriptionId, final AmConfig amConfig) {
        this.account = account;
        this.subscriptionId = subscriptionId;
        config = amConfig;
    }

    public final Object call() {
        return ReflectUtil.toErrorBundle(new SubscriptionFetcher(new TestAffinityCheck(config)).fetch(this.account, this.subscriptionId));
    }
}
