/*
 * Base for parsed server replies; status stays "unknown" unless a subclass's parseBody or onError
 * assigns another value.
 */
package com.yandex.auth.base.request;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
  public String status = "unknown";
  public X509Certificate[] certificates;

  public abstract void parseBody(final JSONObject json);
  public abstract void onError(int code, String message) throws JSONException;
}
