/*
 * Declares a route layer with an empty body, so it only inherits AutoRoute's behaviour.
 */
package unnamed;

public class RouteLayer extends AutoRoute {
}
