/*
 * Handles clicks on the search bar's clear button, which also serves as the voice-search button.
 * With text in the field, it either lets the listener cancel or clears the query. With an empty
 * field, it starts the speech recognizer activity for a result, at most once until
 * SearchBar.onWindowFocusChanged resets voiceRequested when the window regains focus.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Intent;
import android.view.View;

import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexmapt.MapApplication;

import unnamed.CountryCodeProvider;

class SearchBar$1 implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBar$1(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(final View v) {
        // The button also gets touches forwarded through the TouchDelegate that SearchBar
        // installs, so clicks that reach it while hidden are dropped.
        if (v.getVisibility() != View.GONE && v.getVisibility() != View.INVISIBLE) {
            if (searchBar.searchEdit.getText().toString().length() > 0) {
                if (searchBar.listener != null) {
                    searchBar.listener.onCancel();
                } else {
                    searchBar.clearQuery();
                }
            } else {
                // Guards against launching the recognizer twice when the button is tapped again
                // before the new activity takes focus.
                if (!searchBar.voiceRequested) {
                    searchBar.voiceRequested = true;
                    MapApplication.setTrackingEnabled(false);
                    final Intent intent = new Intent("ru.yandex.yandexmapt.voice.search");
                    intent.setClass(searchBar.activity, RecognizerActivity.class);
                    intent.putExtra("ru.yandex.speechkit.language", CountryCodeProvider.getSpeechLanguage(searchBar.getContext()));
                    intent.putExtra("ru.yandex.speechkit.model", "maps");
                    // The result comes back to this activity's onActivityResult under this request
                    // code, so activity must be set before any click.
                    searchBar.activity.startActivityForResult(intent, 118);
                    MapApplication.reportEvent("search.open-voice-input");
                }
            }
        }
    }
}
