/*
 * Parses the status envelope of a JSON reply: "ok" sets status, and "error" sets status and
 * replaces the error list with the entries of the "errors" array. Any other status value, or no
 * status key, leaves status and errors as they were.
 */
package com.yandex.auth.reg.requests;

import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.reg.data.ApiError;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiResponse extends BaseResponse {
    private List<ApiError> errors;

    public ApiResponse() {
        // Starts empty rather than null, so getErrors never returns null, even before parsing.
        this.errors = new ArrayList<ApiError>();
    }

    public List<ApiError> getErrors() {
        return errors;
    }

    @Override
    @SneakyThrows
    public void parseBody(JSONObject response) {
        if (response.has("status")) {
            String statusStr = response.getString("status");
            if (statusStr.equals("ok")) {
                this.status = "ok";
            }
            if (statusStr.equals("error")) {
                // A fresh list is built and swapped in, so errors from an earlier parse are
                // replaced, not appended to.
                List<ApiError> errors = new ArrayList<ApiError>();
                if (response.has("errors")) {
                    JSONArray jsonErrors = response.getJSONArray("errors");
                    for (int errorIdx = 0, errorsCount = jsonErrors.length();
                         errorIdx < errorsCount; errorIdx++) {
                        JSONObject jsonError = jsonErrors.getJSONObject(errorIdx);
                        // Each entry needs all three keys; a missing one makes getString throw
                        // JSONException, which @SneakyThrows lets escape undeclared.
                        String code = jsonError.getString("code");
                        String message = jsonError.getString("message");
                        String field = jsonError.getString("field");
                        errors.add(new ApiError(code, message, field));
                    }
                }
                this.errors = errors;
                this.status = "error";
            }
        }
    }
}
