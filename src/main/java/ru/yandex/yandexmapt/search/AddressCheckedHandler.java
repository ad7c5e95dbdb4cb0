/*
 * Reacts to an address being checked in the result list by opening MapActivity with the shared
 * Search, the chosen address and the nearby flag. Before launching, it rewrites the search's
 * selection mode and type from the multi-selection flag.
 */
package ru.yandex.yandexmapt.search;

import android.content.Intent;

import ru.yandex.yandexmapt.MapActivity;

import unnamed.ResultsListener;

class AddressCheckedHandler implements ResultsListener {
    final SearchListActivity activity;

    AddressCheckedHandler(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressChecked(Address address, boolean multiSelection) {
        Intent intent = new Intent(Search.ACTION_SHOW_ADDRESS_ON_MAP);
        intent.setClass(activity, MapActivity.class);
        intent.putExtra(Search.EXTRA_OBJ, activity.search);
        // Both calls map true to TYPE_ADDRESS and false to TYPE_ORGANIZATION. EXTRA_OBJ is put
        // again after them, replacing the earlier entry under that key.
        activity.search.setSelectionMode(multiSelection ?
                Search.TYPE_ADDRESS : Search.TYPE_ORGANIZATION);
        activity.search.setTypeByFlag(multiSelection);
        intent.putExtra(Search.EXTRA_ADDRESS_OBJECT, address);
        intent.putExtra(Search.EXTRA_OBJ, activity.search);
        intent.putExtra(Search.EXTRA_NEARBY, activity.nearby);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SearchListActivity.KEY_FROM_LIST, true);
        activity.startActivity(intent);
    }
}
