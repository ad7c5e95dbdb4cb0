/*
 * Card click, long-click and back-press callbacks, each returning a boolean.
 */
package unnamed;

public interface CardCallback {
    boolean onCardClicked(CardPage card);
    boolean onCardLongClicked(CardPage card);
    boolean onBackPressed();
}
