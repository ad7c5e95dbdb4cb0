/*
 * Holds one route's path hash text, which stays null until the parser stores it.
 */
package unnamed;

public final class RouteHash2 {


    public String hash;
}
