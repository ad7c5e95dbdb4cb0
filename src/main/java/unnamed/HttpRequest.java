/*
 * Holds the state of one HTTP exchange: URL, body, method, status code and response bytes. A
 * subclass performs the request through these setters and getters and supplies the two validity
 * checks.
 */
package unnamed;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public abstract class HttpRequest extends BaseRequest {

    protected String      url        = null;

    protected String      body       = null;

    protected String      method     = HttpGet.METHOD_NAME;

    /**
     * Stays 200 until a response stores its real status through setStatusCode.
     */
    protected int         statusCode = 200;

    protected byte[]      data       = null;

    public HttpRequest(CancelState host, PromoSession callback) {
        super(host, callback);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        url = _url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Only GET and POST are accepted; any other name throws UnsupportedOperationException, and a
     * null name throws NullPointerException from equals.
     */
    public void setMethod(String _method) {
        if( _method.equals(HttpGet.METHOD_NAME) ) {
            method = HttpGet.METHOD_NAME;
        } else if( _method.equals(HttpPost.METHOD_NAME) ) {
            method = HttpPost.METHOD_NAME;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public int getStatusCode2() {
        return statusCode;
    }

    public void setStatusCode(int _statusCode) {
        statusCode = _statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] _data) {
        data = _data;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String _body) {
        body = _body;
    }

    /**
     * Checked before sending; false means the request is never sent.
     */
    public abstract boolean isRequestValid();

    /**
     * Checked after each attempt; false makes performRequest try again.
     */
    public abstract boolean isResponseValid();
}
