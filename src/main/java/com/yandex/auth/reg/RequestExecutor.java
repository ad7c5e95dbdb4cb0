/*
 * Runs one form-encoded POST for RegistrationClient through that client's shared HTTP client and
 * fills a caller-supplied ApiResult. Bodies of 200 and 400 replies go to the result's parse. Any
 * failure is recorded on the same object as a ResultCode instead of being thrown. Callers get back
 * the object they passed in and check its result code, as RegistrationClient.getCaptcha does
 * before downloading the image.
 */
package com.yandex.auth.reg;

import android.os.Bundle;

import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.BaseApi;
import com.yandex.auth.util.IoUtils;
import com.yandex.auth.util.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import unnamed.CertificateUtils;

public final class RequestExecutor<T extends ApiResult> {

    private RegistrationClient owner;

    private RequestExecutor(RegistrationClient owner) {
        this.owner = owner;
    }

    /**
     * The public way in; the byte argument is ignored.
     */
    public RequestExecutor(RegistrationClient owner, byte unused) {
        this(owner);
    }

    public final T execute(T result, String url, RequestParams params) {
        return execute(result, url, params, null);
    }

    /**
     * When the bundle is given, each of its entries is sent as a request header, read as a string.
     */
    public final T execute(T data, String url, RequestParams params, Bundle OAuthTokenAuthorizationParamsBundle) {

        try {

            HttpPost httpPostRequest = new HttpPost(url);
            String tag = owner.tag;

            if (OAuthTokenAuthorizationParamsBundle != null) {
                Set<String> keys = OAuthTokenAuthorizationParamsBundle.keySet();
                for (String key : keys) {
                    httpPostRequest.addHeader(key, OAuthTokenAuthorizationParamsBundle.getString(key));
                }
            }


            if (params != null) {
                // Parameters are sent URL-encoded as UTF-8; with null params the POST has no body.
                httpPostRequest.setEntity(new UrlEncodedFormEntity(params.pairs, "UTF-8"));
            }


            HttpResponse response = owner.httpClient.execute(httpPostRequest);

            StatusLine statusLine = response.getStatusLine();
            // A missing status line becomes an IOException, which the catch below records as
            // NETWORK_ERROR.
            if (statusLine == null) {
                BaseApi.releaseResponse(response);
                throw new IOException("Status line in request is empty");
            }
            int statusCode = statusLine.getStatusCode();

            InputStream inputStream = response.getEntity().getContent();
            String responseBody = IoUtils.readStream(inputStream);

            // 400 responses carry error descriptions in the body and are parsed as well
            if ((statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_BAD_REQUEST)
                        && responseBody != null) {
                data.parse(responseBody);
            } else {
                // Example: a 500 reply, or a 200 with no body, releases the response and throws an
                // IOException whose message carries the code, body and parameters, so the caller
                // sees NETWORK_ERROR.
                BaseApi.releaseResponse(response);
                throw new IOException(
                        String.format(Locale.US, "Server answered with code %d, data:%n%s%nrequest:%s%n",
                                 statusCode, responseBody, params != null ? params.toString() : "empty"));
            }
        }
        catch (SSLException e) {
            // SSLException extends IOException, so this catch must come before the IOException
            // one; CertificateUtils decides whether the failure was a pinning mismatch.
            if (CertificateUtils.isPinningFailure(e) ) {
                notifyError(data, ResultCode.PINNING_ERROR, e);
            }
            else {
                notifyError(data, ResultCode.SSL_ERROR, e);
            }
        }
        catch (IOException e) {
            notifyError(data, ResultCode.NETWORK_ERROR, e);
        }
        return data;
    }

    private void notifyError(T data, ResultCode code, Exception e) {
        data.setError(code, e);
    }
}
