package com.yandex.auth.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Form parameters of a registration request, in the order they are sent.
 */
public final class RequestParams {
    public final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

    /**
     * Sets the parameter, replacing an earlier value of the same name.
     */
    public RequestParams put(String name, Object value) {
        // Drops every earlier pair with this name, then appends, so the parameter moves to the
        // end.
        remove(name);
        return add(name, value);
    }

    /**
     * Appends the parameter; an earlier value of the same name is sent too.
     */
    public RequestParams add(String name, Object value) {
        // A null value is still sent as a pair with a null value; putOptional skips it instead.
        pairs.add(new BasicNameValuePair(name, value != null ? String.valueOf(value) : null));
        return this;
    }

    /**
     * Sets the parameter only when there is a value.
     */
    public RequestParams putOptional(String name, Object value) {
        // With a null value, an earlier value of the same name stays.
        return value != null ? put(name, value) : this;
    }

    private void remove(String name) {
        for (Iterator<NameValuePair> it = pairs.iterator(); it.hasNext(); ) {
            if (it.next().getName().equals(name)) {
                it.remove();
            }
        }
    }

    @Override
    public String toString() {
        return pairs.toString();
    }
}
