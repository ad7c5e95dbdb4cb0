/*
 * Shows plain strings in the result list using its own simpler row layout.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class StringListAdapter extends ResultListAdapter{

	public StringListAdapter(Activity context, List<String> items, View.OnClickListener clickListener, GeoPoint point) {
		super(context, items, clickListener, point);
	}

	@Override
	protected void bindItemView(View view, int position) {
		String name = (String)getItem(position);
		
		((TextView)view.findViewById(R.id.text)).setText(name);
		
		View clickable = view.findViewById(R.id.item_click);
		// The tag is the row position as an Integer rather than the string, so the shared listener
		// looks the item up by index.
		clickable.setTag(position);
		clickable.setOnClickListener(clickListener);
	}

	@Override
	protected View createItemView(ViewGroup parent) {
		// Replaces the base row, so the base class's hiding of the click target when there is no
		// listener does not apply here.
		return inflater.inflate(R.layout.search_item, parent, false);
	}
}
