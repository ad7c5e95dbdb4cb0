/*
 * Task that CachedAccountManager submits to its executor to fetch an auth token off the calling
 * thread. It builds an Authenticator over the owning manager's context and asks it for a token of
 * the requested type with the given options, passing no response object.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.os.Bundle;

import com.yandex.auth.authenticator.Authenticator;

import java.util.concurrent.Callable;

final class AuthTokenCallable implements Callable {
    private Account account;
    private String authTokenType;
    private Bundle options;
    private CachedAccountManager owner;

    AuthTokenCallable(final CachedAccountManager owner, final Account account, final String s, final Bundle bundle) {
        this.owner = owner;
        this.account = account;
        authTokenType = s;
        options = bundle;
    }

    public final Object call() {
        return new Authenticator(owner.context).getAuthToken(null, account, authTokenType, options);
    }
}
