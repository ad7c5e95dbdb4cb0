/*
 * Abstract source of card pages and their positions. As a DataSetObservable, implementations call
 * notifyChanged to make registered pager adapters refresh.
 */
package unnamed;

import android.database.DataSetObservable;

import java.util.List;

public abstract class CardDataSource<T> extends DataSetObservable {

    public abstract void swap(int newpos, int pos);

    public abstract void move(int newPage, int pos);

    public abstract void bindPage(CardPage fragment, int position);

    public abstract int indexOf(T selectedItem);

    public abstract int getCount();

    public abstract void diff(List<T> items, List<T> newItems);
    
    public abstract CardPage getCurrentPage();

}
