/*
 * Handles a click inside a suggestion row: the row's text, taken from the SuggestionViewHolder in
 * the view tag, is written into the search field, formatted as an address unless the holder is
 * plain.
 */
package ru.yandex.yandexmapt.gui;

import android.view.View;

import unnamed.SuggestionViewHolder;

class SearchBar$5 implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBar$5(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        SuggestionViewHolder holder = (SuggestionViewHolder) v.getTag();
        searchBar.appendSuggestion(holder.text, !holder.plain);
    }

}
