/*
 * Combines ReleasableResult and Result without adding any methods.
 */
package unnamed;

public interface RequestsResult extends ReleasableResult, Result {
}
