/*
 * Two consecutive integer constants, each inlined where used as compile-time constants.
 */
package unnamed;

public final class LayoutIds {
  public static final int PRIMARY_LAYOUT = 2130968581;
  public static final int SECONDARY_LAYOUT = 2130968582;
}
