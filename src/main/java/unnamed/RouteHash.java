/*
 * Text of a route's hash element, set by the metadata parser.
 */
package unnamed;

public final class RouteHash {

    public String value;

}
