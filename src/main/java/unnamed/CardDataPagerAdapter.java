/*
 * Feeds a card pager from a replaceable CardDataSource. Page fragments come from the source, are
 * handed this adapter's CardCallback, and are filled for each position by the source. An observer
 * registered on the source turns its change notifications into pager refreshes. move and swap edit
 * the source and then refresh the pager too.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.gui.ReuseFragmentStatePagerAdapter;

public class CardDataPagerAdapter extends ReuseFragmentStatePagerAdapter {

    private CardDataSource dataSource;

    protected CardCallback listener;

    /**
     * Kept in a field so the same instance can be unregistered when the source is replaced.
     */
    private DataSetObserver observer = new DataSetObserver() {

        final CardDataPagerAdapter adapter = CardDataPagerAdapter.this;
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }
    };

    public CardDataPagerAdapter(FragmentManager fragmentManager, CardCallback listener) {
        super(fragmentManager);
        this.listener = listener;
    }

    public CardDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public ReusableFragment createReusableFragment() {
        // The cast requires getCurrentPage to return an object that is also a ReusableFragment.
        final CardPage page = dataSource.getCurrentPage();
        page.setPresenter(listener);
        return (ReusableFragment) page;
    }


    @Override
    public void configureFragment(Fragment fragment, int position) {
        dataSource.bindPage((CardPage) fragment, position);

    }

    public void move(int newPage, int pos) {
        dataSource.move(newPage, pos);
        notifyDataSetChanged();
    }

    public void swap(int newpos, int pos) {
        dataSource.swap(newpos, pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (dataSource != null) ? dataSource.getCount() : 0;
    }

    public int indexOf(Object first) {
        return dataSource.indexOf(first);
    }

    @Override
    public int getItemPosition(Object object) {
        AbstractCardFragment o = (AbstractCardFragment) object;
        // indexOf's result is used directly as the page position; the pager treats -2 as
        // POSITION_NONE and removes that page.
        return dataSource.indexOf(o.getAddress());
    }

    public void setDataSource(CardDataSource dataSource) {
        // Unregistering first stops the old source from refreshing this adapter; the new source
        // must be non-null.
        if (this.dataSource != null)
            this.dataSource.unregisterObserver(observer);
        this.dataSource = dataSource;
        this.dataSource.registerObserver(observer);
        notifyDataSetChanged();
    }
}
