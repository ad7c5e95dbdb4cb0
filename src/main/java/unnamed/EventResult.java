/*
 * Marker result type for events, adding nothing to Result.
 */
package unnamed;

public abstract interface EventResult extends Result {}
