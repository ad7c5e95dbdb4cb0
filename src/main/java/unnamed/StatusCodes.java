/*
 * Two integer kind constants, numbered from zero.
 */
package unnamed;

public class StatusCodes {
    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
}
