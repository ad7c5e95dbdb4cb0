/*
 * Base for Volley requests that deliver an ApiResponse subtype, passing the URL and both listeners
 * unchanged to JsonResponseRequest.
 */
package com.yandex.auth.reg.requests;

import com.yandex.auth.base.request.JsonResponseRequest;
import com.android.volley.Response;

public abstract class ApiRequest<T extends ApiResponse> extends JsonResponseRequest<T> {

    public ApiRequest(String url, Response.Listener<T> rListener, Response.ErrorListener rErrListener) {
        super(url, rListener, rErrListener);
    }
}
