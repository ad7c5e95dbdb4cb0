package unnamed;

public enum MapObjectType {
    /**
     * Kinds of objects shown on the map.
     */
    YM,
    /**
     * Place marker
     */
    LABEL,
    /**
     * User point of interest
     */
    USERPOI,
    /**
     * Search results
     */
    SEARCH, 
    /**
     * Route directions
     */
    ROUTE, 
    VENDER
}
