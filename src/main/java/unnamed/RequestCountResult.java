/*
 * Result holding a set of request ids, with an integer code looked up per id.
 */
package unnamed;

import java.util.Set;

public interface RequestCountResult extends ReleasableResult, Result {
    int getResultCode(String requestId);
    Set<String> getRequestIds();
}
