/*
 * Declares one int constant, FLAG_ONE, whose value is 1.
 */
package unnamed;

public interface FlagConstants {
    int FLAG_ONE = 1;
}
