package stubs.host;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the host: Android's own Apache HTTP client routes through the system's proxy setting
 * (its route planner asks the ProxySelector); the library jar that stands in for it here connects
 * directly. The account SDK's registration client uses it.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowPlatformHttpClient {
    @RealObject
    AbstractHttpClient real;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), null);
    }
}
