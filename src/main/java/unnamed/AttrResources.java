/*
 * Declares thirty int compile-time constants, each named after the value it holds. Java copies
 * such values into every class that reads them when that class is compiled. A changed value
 * therefore reaches readers only after they are recompiled. The constants can also serve as switch
 * case labels.
 */
package unnamed;

public final class AttrResources {

	/**
	 * The thirty values are declared out of numeric order, yet they cover every integer from
	 * 2130772023 to 2130772052 exactly once, with no gaps or duplicates.
	 */
	public final static int ATTR_2130772030 = 2130772030;

	public final static int ATTR_2130772034 = 2130772034;

	public final static int ATTR_2130772026 = 2130772026;

	public final static int ATTR_2130772029 = 2130772029;

	public final static int ATTR_2130772028 = 2130772028;

	public final static int ATTR_2130772027 = 2130772027;

	public final static int ATTR_2130772045 = 2130772045;

	public final static int ATTR_2130772023 = 2130772023;

	public final static int ATTR_2130772036 = 2130772036;

	public final static int ATTR_2130772037 = 2130772037;

	public final static int ATTR_2130772038 = 2130772038;

	public final static int ATTR_2130772044 = 2130772044;

	public final static int ATTR_2130772031 = 2130772031;

	public final static int ATTR_2130772048 = 2130772048;

	public final static int ATTR_2130772049 = 2130772049;

	public final static int ATTR_2130772050 = 2130772050;

	public final static int ATTR_2130772051 = 2130772051;

	public final static int ATTR_2130772032 = 2130772032;

	public final static int ATTR_2130772033 = 2130772033;

	public final static int ATTR_2130772043 = 2130772043;

	public final static int ATTR_2130772041 = 2130772041;

	public final static int ATTR_2130772046 = 2130772046;

	public final static int ATTR_2130772024 = 2130772024;

	public final static int ATTR_2130772039 = 2130772039;

	public final static int ATTR_2130772040 = 2130772040;

	public final static int ATTR_2130772047 = 2130772047;

	public final static int ATTR_2130772042 = 2130772042;

	public final static int ATTR_2130772052 = 2130772052;

	public final static int ATTR_2130772025 = 2130772025;

	public final static int ATTR_2130772035 = 2130772035;

}
