/*
 * Supplies the two pages of the search pager, each a ListView inflated from the same layout.
 * Position 0 is a category list whose taps go to the presenter's category listener, and position 1
 * is a suggestion list built on the presenter's loader manager. Each list gets a keyboard-hiding
 * scroll listener, and the adapter keeps references so the presenter can reach the lists.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SearchPagerAdapter extends PagerAdapter {
    private ListView placesList;
    private ListView historyList;
    final SearchBarPresenter presenter;

    public SearchPagerAdapter(SearchBarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(presenter.context);
        ListView listView = null;
        switch (position) {
            case 0:
                placesList = (ListView) layoutInflater.inflate(R.layout.search_pane_list, container, false);
                placesList.setOnScrollListener(
                        new KeyboardHidingScrollListener(presenter, "search:places_scroll"));
                placesList.setOnItemClickListener(presenter.categoryClickListener);
                placesList.setAdapter(new CategoryAdapter(presenter.context));
                listView = placesList;
                break;
            case 1:
                historyList = (ListView) layoutInflater.inflate(R.layout.search_pane_list, container, false);
                historyList.setOnScrollListener(new KeyboardHidingScrollListener(presenter));
                historyList.setOnItemClickListener(presenter.suggestClickListener);
                historyList.setAdapter(new SuggestionsAdapter(presenter.loaderManager, presenter.context));
                listView = historyList;
                break;
        }
        // Inserts at the position index when enough children exist, so the child order follows the
        // page order; otherwise the list is appended.
        if (container.getChildCount() > position) {
            container.addView(listView, position);
        } else {
            container.addView(listView);
        }
        return listView;
    }

    public ListView getHistoryList() {
        return historyList;
    }

    public ListView getPlacesList() {
        return placesList;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ListView itself, so an identity check is enough.
        return view == object;
    }
}
