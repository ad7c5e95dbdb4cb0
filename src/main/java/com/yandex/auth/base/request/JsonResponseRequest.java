/*
 * Volley request base that sends a POST and turns the JSON reply into a fresh response object made
 * by the subclass.
 */
package com.yandex.auth.base.request;

import com.android.volley.Response;
import com.yandex.auth.volley.toolbox.JsonObjectResponseRequest;

import org.json.JSONObject;

public abstract class JsonResponseRequest<T extends BaseResponse>
    extends JsonObjectResponseRequest<T> {

  public JsonResponseRequest(
      final String url,
      final Response.Listener<T> listener,
      final Response.ErrorListener errorListener) {

    // 1 is the POST request method
    super(1, url, listener, errorListener);
  }

  @Override
  protected final Response<T> parseJsonResponse(final JSONObject json) {
    final T response = newResponse();
    response.parseBody(json);
    // A null cache entry means the parsed response is never stored in Volley's cache.
    return Response.success(response, null);
  }

  public abstract T newResponse();
}
