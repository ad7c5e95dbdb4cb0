/*
 * Base for feature geometries, each reporting its kind through getType.
 */
package unnamed;

public abstract class GeometryType
{
    public static final String TYPE_POINT = "POINT";
    public static final String TYPE_LINE = "LINE";
    
    public abstract String getType();
}
