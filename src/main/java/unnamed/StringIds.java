/*
 * Seven consecutive integer constants; as compile-time constants, changing one requires
 * recompiling every class that reads it.
 */
package unnamed;

public final class StringIds {
  public static final int STRING_A = 2131165281;
  public static final int STRING_B = 2131165282;
  public static final int STRING_C = 2131165283;
  public static final int STRING_D = 2131165284;
  public static final int STRING_E = 2131165285;
  public static final int STRING_F = 2131165286;
  public static final int STRING_G = 2131165287;
}
