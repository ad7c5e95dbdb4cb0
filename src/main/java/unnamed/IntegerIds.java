/*
 * Four integer constants; INTEGER_A and INTEGER_B are set in the static initializer, so unlike C
 * and D they are not compile-time constants.
 */
package unnamed;

public final class IntegerIds {
  public static final int INTEGER_A;
  public static final int INTEGER_B;
  public static final int INTEGER_C = 2131624592;
  public static final int INTEGER_D = 2131624593;

  static {
    INTEGER_A = 2131624594;
    INTEGER_B = 2131624595;
  }
}
