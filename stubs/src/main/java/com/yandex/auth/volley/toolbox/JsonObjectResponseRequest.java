// Stands in for com.yandex.auth.volley.toolbox.p, the account SDK's repackaged Volley request whose
// reply body is a JSON object. Public Volley has no twin for it; this one is written over public
// Volley (com.android.volley) from what its callers use: the two constructors, the parse hook and
// delivery to the listener. Request parameters stay Volley's own (getParams/getHeaders).
package com.yandex.auth.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectResponseRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;

    public JsonObjectResponseRequest(int method, String url, Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Like Volley's Request(url, errorListener): POST when there are post parameters, else GET. */
    public JsonObjectResponseRequest(String url, Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        this(Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
    }

    /** Turns the reply's JSON object into the result. */
    protected abstract Response<T> parseJsonResponse(JSONObject json);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return parseJsonResponse(new JSONObject(body));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // Also catches a JSONException that parseJsonResponse rethrows undeclared.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
