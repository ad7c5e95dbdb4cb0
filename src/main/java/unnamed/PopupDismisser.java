/*
 * Runnable that closes the search field's drop-down list when run, and does nothing if it is not
 * showing.
 */
package unnamed;

import ru.yandex.yandexmapt.gui.SearchAutoCompleteTextView;

public class PopupDismisser implements Runnable {

	final SearchAutoCompleteTextView popup;
	
	public PopupDismisser(SearchAutoCompleteTextView popup) {
		this.popup = popup;
	}
	
	public void run() {
        if (popup.isPopupShowing()) {
            popup.dismissDropDown();
        }
	}
}
