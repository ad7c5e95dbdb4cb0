/*
 * Exchanges an authorization code for an OAuth token in one blocking Volley request, using the
 * token URL, client id and secret of the service held in OAuthConfig. fetchOAuthResult fills the
 * instance's single AuthResult from the response, or on failure passes it with a fresh
 * XTokenErrorResponse to the inherited classifyError.
 */
package com.yandex.auth.authenticator.oauth;

import com.yandex.auth.AmTypes;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.ErrorClassifier;
import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.authenticator.request.AccessTokenRequest;
import com.yandex.auth.authenticator.request.XTokenErrorResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

public final class OAuthAuthenticator extends ErrorClassifier {
    private final OAuthConfig config;
    private RequestQueue requestQueue;
    /**
     * One result per instance, returned by reference; AuthBundleHelper builds a new authenticator
     * for each call, so it always gets a fresh one.
     */
    private AuthResult result;

    public OAuthAuthenticator(OAuthConfig config) {
        this.config = config;
        this.result = new AuthResult();
        this.requestQueue = VolleyQueueProvider.getQueue(this.config.isOk());
    }

    public final AuthResult fetchOAuthResult(String code) {
        RequestFuture<XTokenErrorResponse> future = RequestFuture.newFuture();
        AccessTokenRequest request = new AccessTokenRequest(new OAuthParams(getTokenUrl(), getClientId(), getClientSecret()), code, future, future);
        requestQueue.add(request);
        try {
            XTokenErrorResponse response = future.get();
            this.result.details = response.toLoginResult();
            this.result.status = response.status;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            classifyError(this.result, new XTokenErrorResponse(), e);
        }
        return this.result;
    }

    private String getTokenUrl() {
        return new AuthUrlBuilder(config.config, config.service).buildUrl("token");
    }

    private String getClientId() {
        return config.config.getServiceClientId(config.service);
    }

    /**
     * TEAM and PAYMENT have their own secrets; LOGIN and any other service fall back to the
     * default client secret. Example: service PAYMENT returns getPaymentClientSecret().
     */
    private String getClientSecret() {
        AmTypes.Service service = config.service;
        switch (service) {
            case TEAM:
                return config.config.getYtClientSecret();
            case PAYMENT:
                return config.config.getPaymentClientSecret();
            default:
                return config.config.getClientSecret();
        }
    }
}
