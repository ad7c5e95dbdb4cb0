/*
 * Declares six int compile-time constants named after their values, covering 2131296324 through
 * 2131296329 consecutively; readers get them inlined at compile time.
 */
package unnamed;

public final class IntegerResources {

	public final static int INTEGER_2131296324 = 2131296324;

	public final static int INTEGER_2131296325 = 2131296325;

	public final static int INTEGER_2131296326 = 2131296326;

	public final static int INTEGER_2131296327 = 2131296327;

	public final static int INTEGER_2131296328 = 2131296328;

	public final static int INTEGER_2131296329 = 2131296329;

}
