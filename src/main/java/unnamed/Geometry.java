/*
 * Base for parsed geometries; each subclass reports its kind as a string.
 */
package unnamed;

public abstract class Geometry {
	public static final String TYPE_POINT = "POINT";
	public static final String TYPE_LINE = "LINE";
	public abstract String getType();
}
