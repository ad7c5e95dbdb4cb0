package unnamed;

/**
 * Tests a {@link Result}.
 */
interface ResultChecker {

    /**
     * Checks the given result.
     */
    boolean check(Result result);
}
