/*
 * Immutable pair of two strings; neither is checked, so either may be null.
 */
package unnamed;

public class StringPair {

    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
