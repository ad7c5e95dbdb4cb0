/*
 * Marker type that extends Result and adds no methods of its own.
 */
package unnamed;

public interface ReleasableHolder extends Result {
}
