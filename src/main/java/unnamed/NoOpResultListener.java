/*
 * Implementation of ResultListener with an empty body, adding no members.
 */
package unnamed;

public class NoOpResultListener implements ResultListener {
}
