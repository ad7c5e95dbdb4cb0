/*
 * Submits the edit field's text on any IME action, whatever the actionId or event, and always
 * consumes it; submitQuery ignores blank text.
 */
package ru.yandex.yandexmapt.gui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchBar$3 implements TextView.OnEditorActionListener {
    final SearchBar searchBar;

    SearchBar$3(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        final String text = v.getText().toString();
        searchBar.submitQuery(text);
        return true;
    }

}
