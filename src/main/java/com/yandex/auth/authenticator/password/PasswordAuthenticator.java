/*
 * Logs in with a login and password through up to three blocking Volley requests on one queue.
 * First a PasswordRequest trades the credentials for a token using the PasswordSource's URL and
 * client credentials, and a captcha failure also downloads the captcha image. When that succeeds
 * and the source is the login service, a TokenRequest with the new access token fetches the
 * account login; otherwise the login comes from the credentials. Every step writes into the single
 * PasswordResult the instance holds.
 */
package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.yandex.auth.Credentials;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.authenticator.ErrorClassifier;
import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.authenticator.request.LoginInfoResponse;
import com.yandex.auth.authenticator.request.PasswordCaptchaResponse;
import com.yandex.auth.authenticator.request.PasswordRequest;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

public final class PasswordAuthenticator extends ErrorClassifier {

    private final Credentials credentials;
    private final PasswordSource source;
    private RequestQueue requestQueue;
    private PasswordResult result;

    public PasswordAuthenticator(PasswordSource source, Credentials credentials) {
        this.source = source;
        this.result = new PasswordResult();
        // The source's TEST-affinity flag is passed to VolleyQueueProvider.getQueue, and every
        // request below goes to this queue.
        this.requestQueue = VolleyQueueProvider.getQueue(this.source.isOk());
        this.credentials = credentials;
    }

    public final PasswordResult loginWithPassword() {
        try {
            RequestFuture<PasswordCaptchaResponse> future = RequestFuture.newFuture();
            PasswordRequest request = new PasswordRequest(
                    new OAuthParams(source.getToken(), source.getClientId(), source.getClientSecret()),
                    credentials, future, future
            );
            requestQueue.add(request);
            try {
                PasswordCaptchaResponse response = future.get();
                result.details = response.toLoginResult();
                // The client id stored in details comes from the source, not from the response.
                result.details.clientId = source.getClientId();
                result.status = response.status;
            } catch (InterruptedException e) {
                // Status becomes "unknown" and the interrupt flag is restored before the isOk
                // check below.
                result.status = "unknown";
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // A fresh response object is handed to classifyError so its captcha key and URL
                // can be read afterwards.
                PasswordCaptchaResponse response = new PasswordCaptchaResponse();
                classifyError(result, response, e);

                if (response.isCaptchaError()) {
                    result.captchaKey = response.captchaKey;
                    String captchaUrl = response.captchaUrl;
                    RequestFuture<Bitmap> imageFuture = RequestFuture.newFuture();
                    // Max width and height of 0 leave the bitmap at its decoded size, a null
                    // config uses the default bitmap config, and the one future is both listener
                    // and error listener.
                    ImageRequest imageRequest = new ImageRequest(captchaUrl, imageFuture, 0, 0, null, imageFuture);
                    requestQueue.add(imageRequest);
                    // An error or interrupt while loading the image escapes this catch and is
                    // handled by the outer catches instead; an interrupt there sets status to
                    // "unknown".
                    result.captchaImage = imageFuture.get();
                }
            }

            // Any non-ok result, with captcha fields if they were filled, returns here before
            // login or service are set.
            if (!result.isOk()) {
                return result;
            }

            if (source.isLoginService()) {
                // For the login service the login is looked up from the server with the fresh
                // access token, and source.getDeviceId() supplies that lookup URL.
                final String tokenRequestUrl = source.getDeviceId();

                RequestFuture<LoginInfoResponse> loginFuture = RequestFuture.newFuture();
                TokenRequest loginInfoRequest = new TokenRequest(
                        this.result.details.accessToken, tokenRequestUrl, loginFuture, loginFuture);
                requestQueue.add(loginInfoRequest);
                LoginInfoResponse loginInfoResponse = loginFuture.get();
                result.login = loginInfoResponse.login;
                result.status = loginInfoResponse.status;
            } else {
                // Other services take the login as typed in the credentials, with no second
                // request.
                result.login = credentials.getLogin();
            }
            // Set only on this path; early returns and the outer catches leave service as it was.
            result.service = source.getService();
        } catch (InterruptedException e) {
            result.status = "unknown";
        } catch (ExecutionException e) {
            classifyError(result, e);
        }
        return result;
    }

}
