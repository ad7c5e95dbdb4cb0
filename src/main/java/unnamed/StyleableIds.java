/*
 * Pairs nineteen int arrays with index constants: each array lists consecutive ascending values
 * starting at the value in its name, and each int named ARRAY_VALUE holds the position of VALUE
 * inside ARRAY. Every index therefore equals that value minus the array's first element. All
 * values are of the form 0x7f01xxxx and the arrays cover separate ranges, so no value appears in
 * two arrays, and none equals one of the 0x7f03xxxx attribute constants. The index ints are
 * compile-time constants copied into readers, while the arrays are ordinary objects built when the
 * class initialises.
 */
package unnamed;

/**
 * Container for styleable identifiers.
 */
public final class StyleableIds {
  /**
   * Three elements, so the indexes below are 0, 1 and 2; for example 0x7f010019 minus 0x7f010017
   * is 2. The final modifier fixes only the reference: elements can still be written, and a write
   * would be seen by every reader of the field.
   */
  public final static int[] STYLEABLE_7F010017 = new int[] {
    0x7f010017, 0x7f010018, 0x7f010019 };
  /**
   * Each index is valid only for the array whose name it begins with; used on another array it
   * reads an unrelated element, or throws ArrayIndexOutOfBoundsException when it is past that
   * array's length.
   */
  public final static int STYLEABLE_7F010017_7F010017 = 0;
  public final static int STYLEABLE_7F010017_7F010018 = 1;
  public final static int STYLEABLE_7F010017_7F010019 = 2;
  /**
   * Single-element array, so its only index is 0.
   */
  public final static int[] STYLEABLE_7F01007D = new int[] {
    0x7f01007d };
  public final static int STYLEABLE_7F01007D_7F01007D = 0;
  /**
   * 0x7f010073 to 0x7f010075; the block from 0x7f010076 is declared separately below, so the two
   * ranges touch without overlapping.
   */
  public final static int[] STYLEABLE_7F010073 = new int[] {
    0x7f010073, 0x7f010074, 0x7f010075 };
  public final static int STYLEABLE_7F010073_7F010073 = 0;
  public final static int STYLEABLE_7F010073_7F010074 = 1;
  public final static int STYLEABLE_7F010073_7F010075 = 2;
  public final static int[] STYLEABLE_7F01007E = new int[] {
    0x7f01007e };
  public final static int STYLEABLE_7F01007E_7F01007E = 0;
  /**
   * Fourteen elements, 0x7f01001a to 0x7f010027; the last index is 13 because 0x27 minus 0x1a is
   * 13.
   */
  public final static int[] STYLEABLE_7F01001A = new int[] {
    0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
    0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
    0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
    0x7f010026, 0x7f010027 };
  public final static int STYLEABLE_7F01001A_7F01001A = 0;
  public final static int STYLEABLE_7F01001A_7F01001B = 1;
  public final static int STYLEABLE_7F01001A_7F01001C = 2;
  public final static int STYLEABLE_7F01001A_7F01001D = 3;
  public final static int STYLEABLE_7F01001A_7F01001E = 4;
  public final static int STYLEABLE_7F01001A_7F01001F = 5;
  public final static int STYLEABLE_7F01001A_7F010020 = 6;
  public final static int STYLEABLE_7F01001A_7F010021 = 7;
  public final static int STYLEABLE_7F01001A_7F010022 = 8;
  public final static int STYLEABLE_7F01001A_7F010023 = 9;
  public final static int STYLEABLE_7F01001A_7F010024 = 10;
  public final static int STYLEABLE_7F01001A_7F010025 = 11;
  public final static int STYLEABLE_7F01001A_7F010026 = 12;
  public final static int STYLEABLE_7F01001A_7F010027 = 13;
  public final static int[] STYLEABLE_7F010076 = new int[] {
    0x7f010076, 0x7f010077 };
  public final static int STYLEABLE_7F010076_7F010076 = 0;
  public final static int STYLEABLE_7F010076_7F010077 = 1;
  public final static int[] STYLEABLE_7F01007F = new int[] {
    0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082,
    0x7f010083, 0x7f010084, 0x7f010085 };
  public final static int STYLEABLE_7F01007F_7F01007F = 0;
  public final static int STYLEABLE_7F01007F_7F010080 = 1;
  public final static int STYLEABLE_7F01007F_7F010081 = 2;
  public final static int STYLEABLE_7F01007F_7F010082 = 3;
  public final static int STYLEABLE_7F01007F_7F010083 = 4;
  public final static int STYLEABLE_7F01007F_7F010084 = 5;
  public final static int STYLEABLE_7F01007F_7F010085 = 6;
  /**
   * Four elements, 0x7f010028 to 0x7f01002b, beginning right after the fourteen-element array ends
   * at 0x7f010027.
   */
  public final static int[] STYLEABLE_7F010028 = new int[] {
    0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b };
  public final static int STYLEABLE_7F010028_7F010028 = 0;
  public final static int STYLEABLE_7F010028_7F010029 = 1;
  public final static int STYLEABLE_7F010028_7F01002A = 2;
  public final static int STYLEABLE_7F010028_7F01002B = 3;
  /**
   * Eleven elements, 0x7f01002c to 0x7f010036; the next array in value order starts at 0x7f01003b,
   * so 0x7f010037 to 0x7f01003a belong to no array.
   */
  public final static int[] STYLEABLE_7F01002C = new int[] {
    0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
    0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
    0x7f010034, 0x7f010035, 0x7f010036 };
  public final static int STYLEABLE_7F01002C_7F01002C = 0;
  public final static int STYLEABLE_7F01002C_7F01002D = 1;
  public final static int STYLEABLE_7F01002C_7F01002E = 2;
  public final static int STYLEABLE_7F01002C_7F01002F = 3;
  public final static int STYLEABLE_7F01002C_7F010030 = 4;
  public final static int STYLEABLE_7F01002C_7F010031 = 5;
  public final static int STYLEABLE_7F01002C_7F010032 = 6;
  public final static int STYLEABLE_7F01002C_7F010033 = 7;
  public final static int STYLEABLE_7F01002C_7F010034 = 8;
  public final static int STYLEABLE_7F01002C_7F010035 = 9;
  public final static int STYLEABLE_7F01002C_7F010036 = 10;
  public final static int[] STYLEABLE_7F010078 = new int[] {
    0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
    0x7f01007c };
  public final static int STYLEABLE_7F010078_7F010078 = 0;
  public final static int STYLEABLE_7F010078_7F010079 = 1;
  public final static int STYLEABLE_7F010078_7F01007A = 2;
  public final static int STYLEABLE_7F010078_7F01007B = 3;
  public final static int STYLEABLE_7F010078_7F01007C = 4;
  /**
   * Seven elements, 0x7f01006c to 0x7f010072; with the arrays starting at 0x7f010073, 0x7f010076,
   * 0x7f010078, 0x7f01007d, 0x7f01007e and 0x7f01007f, they cover every value up to 0x7f010085,
   * the highest in any array.
   */
  public final static int[] STYLEABLE_7F01006C = new int[] {
    0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
    0x7f010070, 0x7f010071, 0x7f010072 };
  public final static int STYLEABLE_7F01006C_7F01006C = 0;
  public final static int STYLEABLE_7F01006C_7F01006D = 1;
  public final static int STYLEABLE_7F01006C_7F01006E = 2;
  public final static int STYLEABLE_7F01006C_7F01006F = 3;
  public final static int STYLEABLE_7F01006C_7F010070 = 4;
  public final static int STYLEABLE_7F01006C_7F010071 = 5;
  public final static int STYLEABLE_7F01006C_7F010072 = 6;
  /**
   * Two elements, 0x7f01003b and 0x7f01003c, followed in value order by the twenty-four-element
   * array from 0x7f01003d.
   */
  public final static int[] STYLEABLE_7F01003B = new int[] {
    0x7f01003b, 0x7f01003c };
  public final static int STYLEABLE_7F01003B_7F01003B = 0;
  public final static int STYLEABLE_7F01003B_7F01003C = 1;
  public final static int[] STYLEABLE_7F010007 = new int[] {
    0x7f010007 };
  public final static int STYLEABLE_7F010007_7F010007 = 0;
  public final static int[] STYLEABLE_7F010012 = new int[] {
    0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
    0x7f010016 };
  public final static int STYLEABLE_7F010012_7F010012 = 0;
  public final static int STYLEABLE_7F010012_7F010013 = 1;
  public final static int STYLEABLE_7F010012_7F010014 = 2;
  public final static int STYLEABLE_7F010012_7F010015 = 3;
  public final static int STYLEABLE_7F010012_7F010016 = 4;
  public final static int[] STYLEABLE_7F01000C = new int[] {
    0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
  public final static int STYLEABLE_7F01000C_7F01000C = 0;
  public final static int STYLEABLE_7F01000C_7F01000D = 1;
  public final static int STYLEABLE_7F01000C_7F01000E = 2;
  public final static int STYLEABLE_7F01000C_7F01000F = 3;
  /**
   * Seven elements from 0x7f010000, the lowest value in any array; with the arrays at 0x7f010007,
   * 0x7f010008, 0x7f01000c, 0x7f010010, 0x7f010012, 0x7f010017, 0x7f01001a, 0x7f010028 and
   * 0x7f01002c, they cover every value up to 0x7f010036 without a gap.
   */
  public final static int[] STYLEABLE_7F010000 = new int[] {
    0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
    0x7f010004, 0x7f010005, 0x7f010006 };
  public final static int STYLEABLE_7F010000_7F010000 = 0;
  public final static int STYLEABLE_7F010000_7F010001 = 1;
  public final static int STYLEABLE_7F010000_7F010002 = 2;
  public final static int STYLEABLE_7F010000_7F010003 = 3;
  public final static int STYLEABLE_7F010000_7F010004 = 4;
  public final static int STYLEABLE_7F010000_7F010005 = 5;
  public final static int STYLEABLE_7F010000_7F010006 = 6;
  public final static int[] STYLEABLE_7F010008 = new int[] {
    0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
  public final static int STYLEABLE_7F010008_7F010008 = 0;
  public final static int STYLEABLE_7F010008_7F010009 = 1;
  public final static int STYLEABLE_7F010008_7F01000A = 2;
  public final static int STYLEABLE_7F010008_7F01000B = 3;
  public final static int[] STYLEABLE_7F010010 = new int[] {
    0x7f010010, 0x7f010011 };
  public final static int STYLEABLE_7F010010_7F010010 = 0;
  public final static int STYLEABLE_7F010010_7F010011 = 1;
  /**
   * Largest array, twenty-four elements from 0x7f01003d to 0x7f010054; 0x7f010055 to 0x7f01006b
   * fall in no array, since the next array starts at 0x7f01006c.
   */
  public final static int[] STYLEABLE_7F01003D = new int[] {
    0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
    0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
    0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
    0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
    0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
    0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054 };
  public final static int STYLEABLE_7F01003D_7F01003D = 0;
  public final static int STYLEABLE_7F01003D_7F01003E = 1;
  public final static int STYLEABLE_7F01003D_7F01003F = 2;
  public final static int STYLEABLE_7F01003D_7F010040 = 3;
  public final static int STYLEABLE_7F01003D_7F010041 = 4;
  public final static int STYLEABLE_7F01003D_7F010042 = 5;
  public final static int STYLEABLE_7F01003D_7F010043 = 6;
  public final static int STYLEABLE_7F01003D_7F010044 = 7;
  public final static int STYLEABLE_7F01003D_7F010045 = 8;
  public final static int STYLEABLE_7F01003D_7F010046 = 9;
  public final static int STYLEABLE_7F01003D_7F010047 = 10;
  public final static int STYLEABLE_7F01003D_7F010048 = 11;
  public final static int STYLEABLE_7F01003D_7F010049 = 12;
  public final static int STYLEABLE_7F01003D_7F01004A = 13;
  public final static int STYLEABLE_7F01003D_7F01004B = 14;
  public final static int STYLEABLE_7F01003D_7F01004C = 15;
  public final static int STYLEABLE_7F01003D_7F01004D = 16;
  public final static int STYLEABLE_7F01003D_7F01004E = 17;
  public final static int STYLEABLE_7F01003D_7F01004F = 18;
  public final static int STYLEABLE_7F01003D_7F010050 = 19;
  public final static int STYLEABLE_7F01003D_7F010051 = 20;
  public final static int STYLEABLE_7F01003D_7F010052 = 21;
  public final static int STYLEABLE_7F01003D_7F010053 = 22;
  /**
   * Last index of the largest array: 0x54 minus 0x3d is 23, one less than its length of 24.
   */
  public final static int STYLEABLE_7F01003D_7F010054 = 23;
}
