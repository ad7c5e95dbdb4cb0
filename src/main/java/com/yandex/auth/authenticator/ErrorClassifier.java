/*
 * Sets an AuthResult status from a failure. Only a throwable whose direct cause is a VolleyError
 * is examined; anything else becomes "unknown". The checks run in order: certificate pinning
 * failure, parse error, network error, then the error body of a non-5xx HTTP response, then server
 * error. The status and certificates end up on both the response and the result.
 */
package com.yandex.auth.authenticator;

import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.base.request.OkResponse;
import com.yandex.auth.util.AuthUtils;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import org.json.JSONException;

import unnamed.NoPinnedCertificateException;

public class ErrorClassifier
{
  public static void classifyError(AuthResult result, Throwable e)
  {
    // The later checks call equals on response.status, so a response passed in here must start
    // with a non-null status.
    classifyError(result, new OkResponse(), e);
  }

  public static void classifyError(AuthResult result, BaseResponse response, Throwable cause)
  {
    if (cause == null || !(cause.getCause() instanceof VolleyError))
    {
      result.status = "unknown";
    }
    else
    {
      VolleyError exception = (VolleyError) cause.getCause();
      // Pinning failure is detected three levels deep: throwable, then the VolleyError, then its
      // cause, then that cause's cause.
      boolean sslPinningError = exception != null
          && exception.getCause() != null
          && exception.getCause().getCause() instanceof NoPinnedCertificateException;

      if (sslPinningError)
      {
        response.certificates = ((NoPinnedCertificateException) exception.getCause().getCause()).getChain();
        response.status = "ssl_pinning";
      }
      else if (exception instanceof ParseError)
      {
        response.status = "parse";
      }
      else if (exception instanceof NetworkError)
      {
        response.status = "network";
      }

      if (response.status.equals("unknown"))
      {
        // Integer division picks the status class: 404/100 is 4, so the body goes to onError;
        // 503/100 is 5, so it is skipped and the ServerError check below applies.
        if (exception != null && exception.networkResponse != null
            && (exception.networkResponse.statusCode / 100) != 5)
        {
          String body = AuthUtils.bytesToUtf8String(exception.networkResponse.data);
          try
          {
            response.onError(exception.networkResponse.statusCode, body);
          }
          catch (JSONException je)
          {
            // A body that onError cannot parse marks the failure as a parse error.
            response.status = "parse";
          }
        }

        if (response.status.equals("unknown") && (exception instanceof ServerError))
        {
          response.status = "server";
        }
      }
      // Reached only in the VolleyError branch, so an unrecognised cause leaves
      // result.certificates untouched.
      result.status = response.status;
      result.certificates = AuthUtils.copyCertificates(AuthUtils.copyCertificates(response.certificates));
    }
  }
}
