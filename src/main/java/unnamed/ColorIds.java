/*
 * Four integer constants with consecutive values, each a compile-time constant that compiled
 * callers inline.
 */
package unnamed;

public final class ColorIds {
  public static final int COLOR_A = 2131230869;
  public static final int COLOR_B = 2131230870;
  public static final int COLOR_C = 2131230871;
  public static final int COLOR_D = 2131230872;
}
