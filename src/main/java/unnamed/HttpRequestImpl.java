/*
 * Sends a GET request with retries. Each attempt builds a new client with 15-second connect and
 * read timeouts and a User-Agent built from the library version. It stores the status code and, on
 * 200, the body bytes, and the subclass's isResponseValid decides whether to retry. The waits
 * between attempts happen on the host's lock, so another thread can wake them early.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.yandex.promolib.R;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpRequestImpl extends HttpRequest {

    private static final String logTag          = HttpRequestImpl.class.getSimpleName();

    private static final String USER_AGENT_FORMAT =
                                                "com.yandex.mobile.promolib.sdk/%s (%s; Android %s)";

    public HttpRequestImpl(CancelState host, PromoSession callback) {
        super(host, callback);
    }

    @Override
    public boolean performRequest() {
        // An aborted or invalid request is never sent, and the method reports failure.
        if( isAborted() || !isRequestValid() ) {
            return false;
        }

        boolean retry = true;

        for (int tries = 1; !isAborted() && retry; tries++) {

            try {

                HttpGet requestGet = new HttpGet(getUrl().toString());

                final BasicHttpParams requestParams = new BasicHttpParams();

                HttpConnectionParams.setConnectionTimeout(requestParams, 15000);
                HttpConnectionParams.setSoTimeout(requestParams, 15000);

                HttpClient clientGet = new DefaultHttpClient(requestParams);

                HttpProtocolParams.setUserAgent(clientGet.getParams(), buildUserAgent());

                HttpResponse response = clientGet.execute(requestGet);

                int status = response.getStatusLine().getStatusCode();
                setStatusCode(status);
                // A 404 ends the loop at once with retry still true, so the method returns false
                // without retrying.
                if( HttpStatus.SC_NOT_FOUND == status ) {
                    break;
                }

                if( HttpStatus.SC_OK == status ) {
                    final HttpEntity responseEntity = response.getEntity();
                    setData(EntityUtils.toByteArray(responseEntity));
                }

                // retry changes only when execute returns; any exception is swallowed and leaves
                // retry true.
                retry = !isResponseValid();

            } catch (Exception exx) {}

            if( isAborted() ) {
                break;
            }

            if( retry ) {
                try {
                    synchronized (host.lock) {
                        // Attempts 1 and 2 are followed by a 3-second wait and attempt 3 by a
                        // 10-second wait, for example tries=3 gives 3 % 3 == 0. A fourth failed
                        // attempt breaks out, so at most four attempts run.
                        if( tries <= 3 ) {
                            if( tries % 3 != 0 ) {
                                host.lock.wait(3000);
                            } else {
                                host.lock.wait(10000);
                            }
                            continue;
                            // don't break from loop
                        }
                    }

                    break;

                } catch (InterruptedException ie) {
                    // An interrupted wait moves straight on to the next attempt.
                    continue;
                    // don't break from loop
                }
            }
        }

        // True only when the last evaluated response passed isResponseValid.
        return !retry;
    }

    private String buildUserAgent() {
        String sdkVersionStr = getVersionString();

        String deviceName = Build.DEVICE;
        String releaseVersion = android.os.Build.VERSION.RELEASE;
        String userAgent = String.format(Locale.US, USER_AGENT_FORMAT, sdkVersionStr, deviceName,
                releaseVersion);

        return userAgent;
    }

    private String getVersionString() {
        PromoSession ps = callback;
        Context ctx = ps.getContext();
        // The version resource holds an integer: the hundreds give the major part and the
        // remainder the minor, so 305 becomes 3.5 plus the build number. A non-numeric value
        // throws NumberFormatException.
        int versionCode = Integer.parseInt(ctx.getString(R.string.mobpromolib_version_number));
        int versionMajor = versionCode / 100;
        int versionMinor = versionCode % 100;
        String versionNameFormat = "%s.%s.%s";
        String versionName = String.format(Locale.US, versionNameFormat, versionMajor,
                versionMinor, ctx.getString(R.string.mobpromolib_build_number));
        return versionName;
    }
}
