/*
 * Checked exception without a message or cause; only its type carries meaning.
 */
package unnamed;

public class RouteBuildException extends Exception {
}
