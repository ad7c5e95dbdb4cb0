/*
 * Three consecutive integer constants, each inlined where used as compile-time constants.
 */
package unnamed;

public final class DrawableIds {
  public static final int DRAWABLE_A = 2130838046;
  public static final int DRAWABLE_B = 2130838047;
  public static final int DRAWABLE_C = 2130838048;
}
