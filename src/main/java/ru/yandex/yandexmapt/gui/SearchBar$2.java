/*
 * Handles a tap on a row in the autocomplete drop-down. It reports an analytics event carrying the
 * row's text and its suggestion type. A recent query that does not extend the last matched query
 * is put back into the field for more editing; any other pick is submitted. The static
 * SearchBar.lastMatchedQuery is shared with SearchBar.setQuery.
 */
package ru.yandex.yandexmapt.gui;

import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;

import unnamed.SuggestionsAdapter;

class SearchBar$2 implements AdapterView.OnItemClickListener {
    final SearchBar searchBar;

    SearchBar$2(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final SuggestionsAdapter adapter = searchBar.suggestAdapter;
        final Cursor item = (Cursor) adapter.getItem(position);
        final String text = adapter.convertToString(item).toString();

        final HashMap<String, String> params = new HashMap<String, String>();
        switch(adapter.getSuggestionType(item)) {
            // Type 0 sends no type key; 1 and 2 have their own names, and every other value is
            // reported as a category.
            case 0:
                break;
            case 1:
                params.put("type", "toponym");
                break;
            case 2:
                params.put("type", "organization");
                break;
            default:
                params.put("type", "category");
                break;
        }
        params.put("text", text);
        MapApplication.sendEvent("suggest.open-suggest", params);

        // Checked against the old value before it is replaced. For example, with lastMatchedQuery
        // "cafe", picking the recent "cafe central" submits at once. Picking the recent "park"
        // puts "park " into the field; tapping it again then submits, since lastMatchedQuery is
        // now "park".
        final boolean sameQuery = text.contains(SearchBar.lastMatchedQuery);
        SearchBar.lastMatchedQuery = text.trim();
        if (adapter.isRecentAt(position) && !sameQuery) {
            searchBar.appendSuggestion(text, false);
            searchBar.inputMethodManager.showSoftInput(searchBar.searchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            searchBar.submitQuery(text);
        }
    }

}
