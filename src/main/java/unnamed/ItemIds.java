/*
 * Five integer constants; ITEM_A is assigned in the static initializer, so unlike the others it is
 * not a compile-time constant and is not inlined.
 */
package unnamed;

public final class ItemIds {
  public static final int ITEM_A;
  public static final int ITEM_B = 2131361890;
  public static final int ITEM_C = 2131361891;
  public static final int ITEM_D = 2131361892;
  public static final int ITEM_E = 2131361893;

  static {
    ITEM_A = 2131361889;
  }
}
