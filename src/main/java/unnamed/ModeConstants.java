/*
 * Mode constants 0 and 1, each also given under a deprecated name with the same value.
 */
package unnamed;

public interface ModeConstants {
    @Deprecated int DEPRECATED_MODE_ZERO = 0;
    @Deprecated int DEPRECATED_MODE_ONE = 1;
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
}
