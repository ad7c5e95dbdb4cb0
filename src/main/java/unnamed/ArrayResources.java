/*
 * Holds one int compile-time constant whose name repeats its value; classes that read it get the
 * value inlined when they compile.
 */
package unnamed;

public final class ArrayResources {

	public final static int ARRAY_2130968598 = 2130968598;

}
