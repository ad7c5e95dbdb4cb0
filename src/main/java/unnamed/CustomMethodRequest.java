/*
 * HttpClient request whose method name is whatever string the caller supplies. This lets verbs
 * beyond the built-in request classes carry an entity body.
 */
package unnamed;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public final class CustomMethodRequest extends HttpEntityEnclosingRequestBase {
    private String method;

    public CustomMethodRequest(String method, URI uri) {
        super();
        this.method = method;
        setURI(uri);
    }

    public String getMethod() {
        return method;
    }

}
