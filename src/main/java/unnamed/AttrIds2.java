/*
 * Holds 179 integer constants, each named after its own hexadecimal value, that together cover
 * every value from 0x7f030000 to 0x7f0300b2 exactly once. The class has no methods and no state.
 * Every field is static final and set from a literal, so each is a compile-time constant that the
 * Java compiler copies into any class that reads it; a changed value only reaches such a class
 * once it is recompiled. The fields are not declared in numeric order but in runs, marked below,
 * which matters when checking for a gap or a duplicate.
 */
package unnamed;

/**
 * Container for attributes identifiers.
 */
public final class AttrIds2 {
  /**
   * First run: 0x7f03001a through 0x7f030033, twenty-six consecutive values in ascending order.
   * Each field name spells its value, so a value edited without a matching rename leaves a
   * misleading name; keep both in step. No two fields share a value, so they can serve together as
   * case labels in one switch without a duplicate-label error.
   */
  public final static int ATTR_7F03001A = 0x7f03001a;
  public final static int ATTR_7F03001B = 0x7f03001b;
  public final static int ATTR_7F03001C = 0x7f03001c;
  public final static int ATTR_7F03001D = 0x7f03001d;
  public final static int ATTR_7F03001E = 0x7f03001e;
  public final static int ATTR_7F03001F = 0x7f03001f;
  public final static int ATTR_7F030020 = 0x7f030020;
  public final static int ATTR_7F030021 = 0x7f030021;
  public final static int ATTR_7F030022 = 0x7f030022;
  public final static int ATTR_7F030023 = 0x7f030023;
  public final static int ATTR_7F030024 = 0x7f030024;
  public final static int ATTR_7F030025 = 0x7f030025;
  public final static int ATTR_7F030026 = 0x7f030026;
  public final static int ATTR_7F030027 = 0x7f030027;
  public final static int ATTR_7F030028 = 0x7f030028;
  public final static int ATTR_7F030029 = 0x7f030029;
  public final static int ATTR_7F03002A = 0x7f03002a;
  public final static int ATTR_7F03002B = 0x7f03002b;
  public final static int ATTR_7F03002C = 0x7f03002c;
  public final static int ATTR_7F03002D = 0x7f03002d;
  public final static int ATTR_7F03002E = 0x7f03002e;
  public final static int ATTR_7F03002F = 0x7f03002f;
  public final static int ATTR_7F030030 = 0x7f030030;
  public final static int ATTR_7F030031 = 0x7f030031;
  public final static int ATTR_7F030032 = 0x7f030032;
  public final static int ATTR_7F030033 = 0x7f030033;
  /**
   * 0x7f030000, the lowest value in the class, sits alone between two runs; the single values
   * 0x7f030001 and 0x7f030002 are placed the same way further down, and 0x7f030003 opens the last
   * run.
   */
  public final static int ATTR_7F030000 = 0x7f030000;
  /**
   * Second run: 0x7f03004e through 0x7f030067, twenty-six values, declared before the lower block
   * that fills the gap between the first run and this one.
   */
  public final static int ATTR_7F03004E = 0x7f03004e;
  public final static int ATTR_7F03004F = 0x7f03004f;
  public final static int ATTR_7F030050 = 0x7f030050;
  public final static int ATTR_7F030051 = 0x7f030051;
  public final static int ATTR_7F030052 = 0x7f030052;
  public final static int ATTR_7F030053 = 0x7f030053;
  public final static int ATTR_7F030054 = 0x7f030054;
  public final static int ATTR_7F030055 = 0x7f030055;
  public final static int ATTR_7F030056 = 0x7f030056;
  public final static int ATTR_7F030057 = 0x7f030057;
  public final static int ATTR_7F030058 = 0x7f030058;
  public final static int ATTR_7F030059 = 0x7f030059;
  public final static int ATTR_7F03005A = 0x7f03005a;
  public final static int ATTR_7F03005B = 0x7f03005b;
  public final static int ATTR_7F03005C = 0x7f03005c;
  public final static int ATTR_7F03005D = 0x7f03005d;
  public final static int ATTR_7F03005E = 0x7f03005e;
  public final static int ATTR_7F03005F = 0x7f03005f;
  public final static int ATTR_7F030060 = 0x7f030060;
  public final static int ATTR_7F030061 = 0x7f030061;
  public final static int ATTR_7F030062 = 0x7f030062;
  public final static int ATTR_7F030063 = 0x7f030063;
  public final static int ATTR_7F030064 = 0x7f030064;
  public final static int ATTR_7F030065 = 0x7f030065;
  public final static int ATTR_7F030066 = 0x7f030066;
  public final static int ATTR_7F030067 = 0x7f030067;
  /**
   * Third run: 0x7f030034 through 0x7f03004d, twenty-six values, filling exactly the space between
   * the first run's end at 0x7f030033 and the second run's start at 0x7f03004e.
   */
  public final static int ATTR_7F030034 = 0x7f030034;
  public final static int ATTR_7F030035 = 0x7f030035;
  public final static int ATTR_7F030036 = 0x7f030036;
  public final static int ATTR_7F030037 = 0x7f030037;
  public final static int ATTR_7F030038 = 0x7f030038;
  public final static int ATTR_7F030039 = 0x7f030039;
  public final static int ATTR_7F03003A = 0x7f03003a;
  public final static int ATTR_7F03003B = 0x7f03003b;
  public final static int ATTR_7F03003C = 0x7f03003c;
  public final static int ATTR_7F03003D = 0x7f03003d;
  public final static int ATTR_7F03003E = 0x7f03003e;
  public final static int ATTR_7F03003F = 0x7f03003f;
  public final static int ATTR_7F030040 = 0x7f030040;
  public final static int ATTR_7F030041 = 0x7f030041;
  public final static int ATTR_7F030042 = 0x7f030042;
  public final static int ATTR_7F030043 = 0x7f030043;
  public final static int ATTR_7F030044 = 0x7f030044;
  public final static int ATTR_7F030045 = 0x7f030045;
  public final static int ATTR_7F030046 = 0x7f030046;
  public final static int ATTR_7F030047 = 0x7f030047;
  public final static int ATTR_7F030048 = 0x7f030048;
  public final static int ATTR_7F030049 = 0x7f030049;
  public final static int ATTR_7F03004A = 0x7f03004a;
  public final static int ATTR_7F03004B = 0x7f03004b;
  public final static int ATTR_7F03004C = 0x7f03004c;
  public final static int ATTR_7F03004D = 0x7f03004d;
  /**
   * 0x7f030001, the second single value between runs.
   */
  public final static int ATTR_7F030001 = 0x7f030001;
  /**
   * Fourth run: 0x7f030082 through 0x7f03009b, twenty-six values; as with the second and third
   * runs, the higher block is declared before the lower one that precedes it in value.
   */
  public final static int ATTR_7F030082 = 0x7f030082;
  public final static int ATTR_7F030083 = 0x7f030083;
  public final static int ATTR_7F030084 = 0x7f030084;
  public final static int ATTR_7F030085 = 0x7f030085;
  public final static int ATTR_7F030086 = 0x7f030086;
  public final static int ATTR_7F030087 = 0x7f030087;
  public final static int ATTR_7F030088 = 0x7f030088;
  public final static int ATTR_7F030089 = 0x7f030089;
  public final static int ATTR_7F03008A = 0x7f03008a;
  public final static int ATTR_7F03008B = 0x7f03008b;
  public final static int ATTR_7F03008C = 0x7f03008c;
  public final static int ATTR_7F03008D = 0x7f03008d;
  public final static int ATTR_7F03008E = 0x7f03008e;
  public final static int ATTR_7F03008F = 0x7f03008f;
  public final static int ATTR_7F030090 = 0x7f030090;
  public final static int ATTR_7F030091 = 0x7f030091;
  public final static int ATTR_7F030092 = 0x7f030092;
  public final static int ATTR_7F030093 = 0x7f030093;
  public final static int ATTR_7F030094 = 0x7f030094;
  public final static int ATTR_7F030095 = 0x7f030095;
  public final static int ATTR_7F030096 = 0x7f030096;
  public final static int ATTR_7F030097 = 0x7f030097;
  public final static int ATTR_7F030098 = 0x7f030098;
  public final static int ATTR_7F030099 = 0x7f030099;
  public final static int ATTR_7F03009A = 0x7f03009a;
  public final static int ATTR_7F03009B = 0x7f03009b;
  /**
   * Fifth run: 0x7f030068 through 0x7f030081, twenty-six values joining the second run's end at
   * 0x7f030067 to the fourth run's start at 0x7f030082.
   */
  public final static int ATTR_7F030068 = 0x7f030068;
  public final static int ATTR_7F030069 = 0x7f030069;
  public final static int ATTR_7F03006A = 0x7f03006a;
  public final static int ATTR_7F03006B = 0x7f03006b;
  public final static int ATTR_7F03006C = 0x7f03006c;
  public final static int ATTR_7F03006D = 0x7f03006d;
  public final static int ATTR_7F03006E = 0x7f03006e;
  public final static int ATTR_7F03006F = 0x7f03006f;
  public final static int ATTR_7F030070 = 0x7f030070;
  public final static int ATTR_7F030071 = 0x7f030071;
  public final static int ATTR_7F030072 = 0x7f030072;
  public final static int ATTR_7F030073 = 0x7f030073;
  public final static int ATTR_7F030074 = 0x7f030074;
  public final static int ATTR_7F030075 = 0x7f030075;
  public final static int ATTR_7F030076 = 0x7f030076;
  public final static int ATTR_7F030077 = 0x7f030077;
  public final static int ATTR_7F030078 = 0x7f030078;
  public final static int ATTR_7F030079 = 0x7f030079;
  public final static int ATTR_7F03007A = 0x7f03007a;
  public final static int ATTR_7F03007B = 0x7f03007b;
  public final static int ATTR_7F03007C = 0x7f03007c;
  public final static int ATTR_7F03007D = 0x7f03007d;
  public final static int ATTR_7F03007E = 0x7f03007e;
  public final static int ATTR_7F03007F = 0x7f03007f;
  public final static int ATTR_7F030080 = 0x7f030080;
  public final static int ATTR_7F030081 = 0x7f030081;
  /**
   * 0x7f030002, the third single value between runs.
   */
  public final static int ATTR_7F030002 = 0x7f030002;
  /**
   * Sixth run: 0x7f03009c through 0x7f0300b2, twenty-three values; 0x7f0300b2 is the highest value
   * in the class, although it is not declared last.
   */
  public final static int ATTR_7F03009C = 0x7f03009c;
  public final static int ATTR_7F03009D = 0x7f03009d;
  public final static int ATTR_7F03009E = 0x7f03009e;
  public final static int ATTR_7F03009F = 0x7f03009f;
  public final static int ATTR_7F0300A0 = 0x7f0300a0;
  public final static int ATTR_7F0300A1 = 0x7f0300a1;
  public final static int ATTR_7F0300A2 = 0x7f0300a2;
  public final static int ATTR_7F0300A3 = 0x7f0300a3;
  public final static int ATTR_7F0300A4 = 0x7f0300a4;
  public final static int ATTR_7F0300A5 = 0x7f0300a5;
  public final static int ATTR_7F0300A6 = 0x7f0300a6;
  public final static int ATTR_7F0300A7 = 0x7f0300a7;
  public final static int ATTR_7F0300A8 = 0x7f0300a8;
  public final static int ATTR_7F0300A9 = 0x7f0300a9;
  public final static int ATTR_7F0300AA = 0x7f0300aa;
  public final static int ATTR_7F0300AB = 0x7f0300ab;
  public final static int ATTR_7F0300AC = 0x7f0300ac;
  public final static int ATTR_7F0300AD = 0x7f0300ad;
  public final static int ATTR_7F0300AE = 0x7f0300ae;
  public final static int ATTR_7F0300AF = 0x7f0300af;
  public final static int ATTR_7F0300B0 = 0x7f0300b0;
  public final static int ATTR_7F0300B1 = 0x7f0300b1;
  public final static int ATTR_7F0300B2 = 0x7f0300b2;
  /**
   * Last run: 0x7f030003 through 0x7f030019, twenty-three values, closing the gap between the
   * single 0x7f030002 and the first run's start at 0x7f03001a, so no value between the lowest and
   * highest is missing.
   */
  public final static int ATTR_7F030003 = 0x7f030003;
  public final static int ATTR_7F030004 = 0x7f030004;
  public final static int ATTR_7F030005 = 0x7f030005;
  public final static int ATTR_7F030006 = 0x7f030006;
  public final static int ATTR_7F030007 = 0x7f030007;
  public final static int ATTR_7F030008 = 0x7f030008;
  public final static int ATTR_7F030009 = 0x7f030009;
  public final static int ATTR_7F03000A = 0x7f03000a;
  public final static int ATTR_7F03000B = 0x7f03000b;
  public final static int ATTR_7F03000C = 0x7f03000c;
  public final static int ATTR_7F03000D = 0x7f03000d;
  public final static int ATTR_7F03000E = 0x7f03000e;
  public final static int ATTR_7F03000F = 0x7f03000f;
  public final static int ATTR_7F030010 = 0x7f030010;
  public final static int ATTR_7F030011 = 0x7f030011;
  public final static int ATTR_7F030012 = 0x7f030012;
  public final static int ATTR_7F030013 = 0x7f030013;
  public final static int ATTR_7F030014 = 0x7f030014;
  public final static int ATTR_7F030015 = 0x7f030015;
  public final static int ATTR_7F030016 = 0x7f030016;
  public final static int ATTR_7F030017 = 0x7f030017;
  public final static int ATTR_7F030018 = 0x7f030018;
  /**
   * Last field declared, yet lower than most fields above it; the highest or lowest value can only
   * be found by scanning every field, not by reading the ends of the class.
   */
  public final static int ATTR_7F030019 = 0x7f030019;
}
