/*
 * Implements NoOpContract while declaring no members of its own.
 */
package unnamed;

public final class NoOpApi implements NoOpContract {
}
