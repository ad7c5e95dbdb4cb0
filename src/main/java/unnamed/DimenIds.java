/*
 * Three consecutive integer constants, each inlined where used as compile-time constants.
 */
package unnamed;

public final class DimenIds {
  public static final int DIMEN_A = 2131296330;
  public static final int DIMEN_B = 2131296331;
  public static final int DIMEN_C = 2131296332;
}
