/*
 * Identifies a service by a type and an optional host. It is parsed from or serialized to a small
 * JSON object, or built from the config's client id and OAuth host.
 */
package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.util.AuthUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceDescriptor {
    private String type;
    public String host;

    static {
        AuthUtils.getLogTag(ExpiringToken.class);
    }

    public ServiceDescriptor(String serviceInfo) {
        try {
            JSONObject serviceDescriptor = new JSONObject(serviceInfo);
            // If "type" is present but "host" is missing, host is left null.
            type = serviceDescriptor.getString(ServiceDescriptor.Keys.TYPE);
            host = serviceDescriptor.optString(ServiceDescriptor.Keys.HOST, null);
        } catch (JSONException e) {
            // Input that is not JSON, or that has no type key, becomes the type as it is; for
            // example, "abc" gives type abc and a null host.
            type = serviceInfo;
        }
    }

    public ServiceDescriptor(AmConfig config) {
        type = config.getClientId();
        host = config.configData.mOauthHost;
    }

    @Override
    public final String toString() {
        String result;
        try {
            JSONObject object = new JSONObject();
            // JSONObject.put drops a null value, so with no host the output holds only the type,
            // for example {"type":"abc"}.
            object.put(ServiceDescriptor.Keys.HOST, this.host);
            object.put(ServiceDescriptor.Keys.TYPE, this.type);
            result = object.toString();
        } catch (JSONException e) {
            result = this.type;
        }

        return result;
    }

    private interface Keys {
        String HOST = "host";
        String TYPE = "type";
    }
}
