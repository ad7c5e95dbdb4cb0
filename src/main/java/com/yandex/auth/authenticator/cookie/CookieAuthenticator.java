/*
 * Turns a browser session into an access token and then looks up the account login, both over one
 * Volley queue. fetchCookieResult sends a SessionRequest built from the LOGIN service's token URL
 * and Xtoken client id and secret, and blocks on its future. Only when that result is ok does it
 * send a TokenRequest carrying the new access token to the login-info API URL. Both steps write
 * into the single result object the instance holds, so a second call reuses and overwrites it.
 */
package com.yandex.auth.authenticator.cookie;

import com.yandex.auth.AmTypes;
import com.yandex.auth.account.ApiUrlBuilder;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.authenticator.BaseAuthResult;
import com.yandex.auth.authenticator.ErrorClassifier;
import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.authenticator.request.LoginInfoResponse;
import com.yandex.auth.authenticator.request.SessionErrorResponse;
import com.yandex.auth.authenticator.request.SessionRequest;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.yandex.auth.authenticator.request.TokenResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

public final class CookieAuthenticator extends ErrorClassifier {

    private final CookieConfig config;
    private RequestQueue requestQueue;
    /**
     * Created once per instance and returned by every call, so its status, details and login carry
     * over if fetchCookieResult runs again.
     */
    private BaseAuthResult result;

    public CookieAuthenticator(CookieConfig config) {
        this.config = config;
        this.result = new BaseAuthResult();
        // The queue comes from VolleyQueueProvider.getQueue, given whether the config's affinity
        // is TEST.
        this.requestQueue = VolleyQueueProvider.getQueue(this.config.isOk());
    }

    public final BaseAuthResult fetchCookieResult(String session, String cookieAuthUrl) {
        try {
            // The same future serves as success and error listener, so future.get() blocks this
            // thread until Volley delivers either the TokenResponse or an ExecutionException
            // wrapping the error.
            RequestFuture<TokenResponse> future = RequestFuture.newFuture();
            SessionRequest request = new SessionRequest(
                    new OAuthParams(getTokenUrl(), getClientId(), getClientSecret()),
                    cookieAuthUrl, session, future, future
            );
            requestQueue.add(request);
            try {
                TokenResponse response = future.get();
                this.result.status = response.status;
                this.result.details = response.toLoginResult();
            } catch (ExecutionException e) {
                // A failed session exchange is classified with a fresh SessionErrorResponse, then
                // reaches the isOk check below and returns.
                classifyError(this.result, new SessionErrorResponse(), e);
            }

            // The login lookup needs the access token from the first step, so any non-ok status
            // stops here with login left unset.
            if (!this.result.isOk()) {
                return this.result;
            }

            final String loginInfoRequestUrl = new ApiUrlBuilder(config.config).getLoginUrl();
            RequestFuture<LoginInfoResponse> loginFuture = RequestFuture.newFuture();
            TokenRequest loginInfoRequest = new TokenRequest(
                    this.result.details.accessToken, loginInfoRequestUrl, loginFuture, loginFuture
            );
            requestQueue.add(loginInfoRequest);
            // Errors from this second request are not caught here; they reach the outer
            // ExecutionException handler, which classifies them without a response object.
            LoginInfoResponse loginInfoResponse = loginFuture.get();
            this.result.status = loginInfoResponse.status;
            this.result.login = loginInfoResponse.login;
        } catch (InterruptedException e) {
            // An interrupt while waiting on either future ends the flow with status "unknown".
            this.result.status = "unknown";
        } catch (ExecutionException e) {
            classifyError(this.result, e);
        }
        return this.result;
    }

    private String getTokenUrl() {
        return new AuthUrlBuilder(config.config, AmTypes.Service.LOGIN).buildUrl("token");
    }

    private String getClientId() {
        return config.config.getServiceXtokenClientId(AmTypes.Service.LOGIN);
    }

    private String getClientSecret() {
        return config.config.getServiceXtokenClientSecret(AmTypes.Service.LOGIN);
    }
}
