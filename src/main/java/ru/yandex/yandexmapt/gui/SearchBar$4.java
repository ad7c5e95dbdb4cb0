/*
 * Switches the clear button's icon as the search text empties and fills. An empty field gets the
 * search icon and ends visible, because showClearButton undoes the GONE set just before. The close
 * icon is set only on the change from empty to non-empty, which iconHidden tracks.
 */
package ru.yandex.yandexmapt.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ru.yandex.yandexmapt.R;

class SearchBar$4 implements TextWatcher {
    final SearchBar searchBar;

    SearchBar$4(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /**
     * Starts true so that the first non-empty text installs the close icon.
     */
    boolean iconHidden = true;
    boolean initialized = true;

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s.length() == 0) {
            searchBar.clearButton.setImageResource(R.drawable.ico_search);
            searchBar.clearButton.setVisibility(View.GONE);
            searchBar.showClearButton();
            iconHidden = true;
        } else {
            if (iconHidden) {
                searchBar.clearButton.setImageResource(R.drawable.close);
                searchBar.clearButton.setVisibility(View.VISIBLE);
                iconHidden = false;
            }
        }
    }

}
