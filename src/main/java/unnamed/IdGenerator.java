/*
 * Hands out ints counting up from 0 under a class-wide lock.
 */
package unnamed;

public class IdGenerator {
    private static int counter = 0;

    public static synchronized int next() {
        return counter++;
    }
}
