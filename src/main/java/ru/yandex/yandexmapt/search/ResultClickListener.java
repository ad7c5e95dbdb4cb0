/*
 * Opens CardActivity for the tapped list row. The item comes from the view's tag and travels with
 * the activity's search, query, location, window and nearby flag. The card's result returns to
 * SearchListActivity under request code 114.
 */
package ru.yandex.yandexmapt.search;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import ru.yandex.yandexmapt.cards.CardActivity;

class ResultClickListener implements View.OnClickListener {
    final SearchListActivity activity;

    ResultClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object addOrg = view.getTag();
        // вот тут запускаем активвити с объектом
        Intent intent = new Intent()
                .setClass(activity.context, CardActivity.class);
        // An Organization tag gives card type 1 and switches the search type to TYPE_ORGANIZATION.
        // Any other tag, null included, gives card type 2 and TYPE_ADDRESS. The tag must be
        // Parcelable or null, or the cast below throws.
        if (addOrg instanceof Organization) {
            activity.search.setTypeByFlag(false);
            intent.putExtra("key.card.type", 1);
        } else {
            activity.search.setTypeByFlag(true);
            intent.putExtra("key.card.type", 2);
        }
        intent.putExtra(Search.EXTRA_ADDRESS_OBJECT, (Parcelable) addOrg);
        intent.putExtra(Search.EXTRA_QUERY, activity.search.getQuery());
        intent.putExtra(Search.EXTRA_OBJ, activity.search);
        intent.putExtra(Search.EXTRA_MY_LOCATION, activity.myLocation);
        intent.putExtra(Search.EXTRA_WINDOW_OBJECT, activity.searchWindow);
        if (activity.nearby) {
            intent.putExtra(Search.EXTRA_NEARBY, true);
        }
        activity.startActivityForResult(intent, 114);
    }
}
