/*
 * Holds one integer constant, set in a static initializer so callers read it at run time rather
 * than inlining it.
 */
package unnamed;

public final class BoolIds {
  public static final int BOOL_A;

  static {
    BOOL_A = 2130903196;
  }
}
