/*
 * Holds eighteen compile-time integer constants, each named after its own hexadecimal value,
 * declared in ascending order with no gaps from 0x7f060000 to 0x7f060011.
 */
package unnamed;

public final class ColorIds3 {
  /**
   * Because the block is contiguous, the nth field holds 0x7f060000 plus n minus one; 0x7f060011
   * is the eighteenth.
   */
  public final static int COLOR_7F060000 = 0x7f060000;
  public final static int COLOR_7F060001 = 0x7f060001;
  public final static int COLOR_7F060002 = 0x7f060002;
  public final static int COLOR_7F060003 = 0x7f060003;
  public final static int COLOR_7F060004 = 0x7f060004;
  public final static int COLOR_7F060005 = 0x7f060005;
  public final static int COLOR_7F060006 = 0x7f060006;
  public final static int COLOR_7F060007 = 0x7f060007;
  public final static int COLOR_7F060008 = 0x7f060008;
  public final static int COLOR_7F060009 = 0x7f060009;
  public final static int COLOR_7F06000A = 0x7f06000a;
  public final static int COLOR_7F06000B = 0x7f06000b;
  public final static int COLOR_7F06000C = 0x7f06000c;
  public final static int COLOR_7F06000D = 0x7f06000d;
  public final static int COLOR_7F06000E = 0x7f06000e;
  public final static int COLOR_7F06000F = 0x7f06000f;
  public final static int COLOR_7F060010 = 0x7f060010;
  public final static int COLOR_7F060011 = 0x7f060011;
}
