package unnamed;

/**
 * One line serving a stop, as the stop card server lists it (RouteListParser): its name, the stop
 * it ends at, the estimate of the next vehicle with its kind ("gps" when it is tracked), and the
 * vehicle type (0 bus, 1 tramway, 2 trolleybus, 3 minibus).
 */
public class Route2 {
    public String name;
    public String finalStop;
    public String estimationTitle;
    public String estimationType;
    /**
     * A vehicleType that is never set stays 0, which means bus.
     */
    public int vehicleType;
}
