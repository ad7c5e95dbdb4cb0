/*
 * Base list adapter for search results. It holds a list of items, a shared click listener and a
 * reference point for distances. It inflates the common result row and hands each row to the
 * subclass's bindItemView. All list access is synchronized on the adapter, so setItems cannot
 * interleave with count, item or view lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public abstract class ResultListAdapter extends BaseAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	protected final View.OnClickListener clickListener;
	protected final GeoPoint point;
	
	private List<?> items;
	
	public ResultListAdapter(Context context, List<?> items, View.OnClickListener clickListener, GeoPoint point) {
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		this.clickListener = clickListener;
		this.point = point;
		setItems(items);
	}

	/**
	 * Keeps the caller's list by reference; a null list counts as empty.
	 */
	public synchronized void setItems(List<?> items) {
		this.items = items;
	}
	
	public synchronized int getCount() {
		if (items != null) {
			return items.size();
		}
		
		return 0;
	}

	public synchronized Object getItem(int position) {
		// Positions at or past the end give null instead of an exception, and AddressAdapter
		// checks for that null.
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		
		return null;
	}

	public synchronized long getItemId(int position) {
		return position;
	}

	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view that is a plain TextView is not reused for a result row; a fresh row is
		// inflated instead.
		if (convertView == null || convertView instanceof TextView) {
			convertView = createItemView(parent);
		}
		
		bindItemView(convertView, position);
		
		return convertView;
	}

	protected View createItemView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.search_result_base, parent, false);

		// With no listener the click target is hidden, so rows offer nothing to tap.
		if (clickListener == null) {
			view.findViewById(R.id.click).setVisibility(View.GONE);
		}
		
		return view;
	}
	
	protected abstract void bindItemView(View convertView, int position);
}
