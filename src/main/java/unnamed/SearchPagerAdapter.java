package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The two pages of the search dialog: page 0 lists the search categories, page 1 the search
 * history with suggestions. Each page is a list whose clicks go to the presenter.
 */
public class SearchPagerAdapter extends PagerAdapter {
    private final SearchBarPresenter presenter;
    private ListView historyList;

    public SearchPagerAdapter(SearchBarPresenter presenter) {
        this.presenter = presenter;
    }

    /** Null until the pager has built the history page. */
    public ListView getHistoryList() {
        return historyList;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView list = new ListView(presenter.context);
        if (position == 0) {
            list.setAdapter(new CategoryAdapter(presenter.context));
            list.setOnItemClickListener(presenter.categoryClickListener);
        } else {
            list.setAdapter(new SuggestionsAdapter(presenter.loaderManager, presenter.context));
            list.setOnItemClickListener(presenter.suggestClickListener);
            historyList = list;
        }
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object == historyList) {
            historyList = null;
        }
    }
}
