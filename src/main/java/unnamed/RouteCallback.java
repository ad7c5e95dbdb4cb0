/*
 * Single no-argument callback fired when route data has been updated.
 */
package unnamed;

public interface RouteCallback {

    void onRouteUpdated();
}
