package unnamed;

/**
 * Класс для пары целочисленных велечин.
 *
 */
public class IntPair {
	public final int first;
	public final int second;
	public IntPair(int a, int b) {
		super();
		first = a;
		second = b;
	}
	
}
