/*
 * A constant false, so any if statement guarded by it is compiled away.
 */
package unnamed;

public final class Flags {

    public static final boolean ENABLE_LOGGING = false;
}
