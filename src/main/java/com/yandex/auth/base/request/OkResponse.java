/*
 * Marks any successfully parsed body as "ok" whatever it holds; errors leave the default status.
 */
package com.yandex.auth.base.request;

import org.json.JSONObject;

public final class OkResponse extends BaseResponse {

  @Override
  public final void parseBody(final JSONObject json) {
    status = "ok";
  }

  @Override
  public final void onError(final int code, final String errorBody) {

  }
}
