/*
 * Per-row tag holding a suggestion's title and whether it is plain.
 */
package unnamed;

public class SuggestionViewHolder {
	public String text;
	public boolean plain;

	public SuggestionViewHolder() {
		plain = false;
	}
}
