/*
 * A route name with four arrays of Route2 stop entries.
 */
package unnamed;

public class TransportRouteInfo {
	public String name;
	public Route2[] firstStops;
	public Route2[] secondStops;
	public Route2[] thirdStops;
	public Route2[] fourthStops;
}
