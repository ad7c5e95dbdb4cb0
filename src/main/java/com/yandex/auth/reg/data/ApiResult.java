package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a registration API request. The JSON body has a "status" ("ok" or "error"), lists of
 * "errors" and "warnings" ({code, message, field}) and fields of its own, which subclasses read in
 * {@link #parseBody()}. A request that fails before an answer is read gets its code through
 * {@link #setError}.
 */
public abstract class ApiResult {
    /** The parsed answer; null until {@link #parse} ran */
    protected JSONObject response;

    /**
     * These lists are never null after parse, but setStatus with a list can replace them with
     * null.
     */
    public List<ApiError> errors = new ArrayList<ApiError>();
    public List<ApiError> warnings = new ArrayList<ApiError>();

    /** Extra data of a failure, passed on with the status */
    public Object statusData;

    /**
     * The status starts as OK, so a result that is never parsed or set reads as successful.
     */
    private ResultCode status = ResultCode.OK;
    private String statusDetails;

    /**
     * Reads the answer body: first the common part ({@link #prepare}), then, when the status is
     * ok, the result's own fields. A body that is not valid JSON gives PARSE_ERROR.
     */
    public final void parse(String body) {
        try {
            // A JSONException from prepare or parseBody also ends up as PARSE_ERROR here, not only
            // invalid JSON.
            response = new JSONObject(body);
            prepare();
            // An error answer skips parseBody, so the subclass fields keep their defaults.
            if (status == ResultCode.OK) {
                parseBody();
            }
        } catch (JSONException e) {
            setError(ResultCode.PARSE_ERROR, e);
        }
    }

    /**
     * Reads status, errors and warnings.
     */
    protected void prepare() throws JSONException {
        // Only "error" changes the status; a missing or unknown status leaves it OK.
        if ("error".equals(response.optString("status"))) {
            status = ResultCode.ERROR;
        }
        // A missing "errors" or "warnings" array gives an empty list.
        errors = readErrors(response.optJSONArray("errors"));
        warnings = readErrors(response.optJSONArray("warnings"));
    }

    /**
     * Reads the fields of a successful answer.
     */
    protected void parseBody() throws JSONException {
    }

    private static List<ApiError> readErrors(JSONArray array) throws JSONException {
        List<ApiError> list = new ArrayList<ApiError>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An item that is not an object throws, which turns the whole answer into
                // PARSE_ERROR.
                JSONObject item = array.getJSONObject(i);
                // A missing code, message or field is stored as null.
                list.add(new ApiError(item.optString("code", null), item.optString("message", null),
                        item.optString("field", null)));
            }
        }
        return list;
    }

    public final ResultCode getStatus() {
        return status;
    }

    /** The same as {@link #getStatus()} */
    public final ResultCode getResultCode() {
        return status;
    }

    /** The code of the failure; OK when there was none */
    public final ResultCode getError() {
        return status;
    }

    public final String getStatusDetails() {
        return statusDetails;
    }

    public final List<ApiError> getErrors() {
        return errors;
    }

    public final boolean hasErrors() {
        // A null list, which setStatus can set, counts as no errors.
        return errors != null && !errors.isEmpty();
    }

    public final void setStatus(ResultCode status) {
        this.status = status;
    }

    public final void setStatus(ResultCode status, String details) {
        this.status = status;
        this.statusDetails = details;
    }

    /** Takes the status and the errors of another result */
    public final void setStatus(ResultCode status, List<ApiError> errors) {
        this.status = status;
        // The list is stored as given, so it is shared with the result it came from.
        this.errors = errors;
    }

    public final void setStatusWithData(ResultCode status, String details, Object data) {
        this.status = status;
        this.statusDetails = details;
        this.statusData = data;
    }

    /** The exception of a request that failed before its answer could be read; null otherwise */
    public final Exception getException() {
        // Only setError and setStatusWithData fill statusData, and only an Exception is returned.
        return statusData instanceof Exception ? (Exception) statusData : null;
    }

    /** A request that failed before its answer could be read */
    public final void setError(ResultCode status, Exception cause) {
        this.status = status;
        // A null cause leaves both the details and the data null.
        this.statusDetails = cause != null ? cause.getMessage() : null;
        this.statusData = cause;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", errors=" + errors + "}";
    }
}
