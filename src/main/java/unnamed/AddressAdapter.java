/*
 * Binds search-result addresses into the shared result row. Each row gets the address line and
 * extra text, and the distance from the adapter's reference point when both points exist. The
 * address itself is stored as the click target's tag so the one shared listener can tell rows
 * apart.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.search.Address;

public final class AddressAdapter extends ResultListAdapter {
	public AddressAdapter(Context context, List<Address> addresses, View.OnClickListener clickListener, GeoPoint point) {
		super(context, addresses, clickListener, point);
	}

	@Override
	protected void bindItemView(View view, int position) {
		Address address = (Address)getItem(position);
		// getItem returns null for a position at or past the end of the list, and the row is then
		// left unbound.
		if (address == null) {
			return;
		}

		((TextView)view.findViewById(R.id.name)).setText(address.getAddressLine());
		((TextView)view.findViewById(R.id.address)).setText(address.getExtra());

		TextView distanceView = (TextView)view.findViewById(R.id.distance);
		
		GeoPoint location = point;
		GeoPoint loc = address.getGeoPoint();

		if (location == null || loc == null) {
			// INVISIBLE rather than GONE keeps the row's layout in place while hiding any distance
			// text a recycled row still carries.
			distanceView.setVisibility(View.INVISIBLE);
		} else {
			long distance = (long)CoordConversion.getDistance(location, loc);
			distanceView.setText(MiscUtils.formatDistance(context, distance));
			distanceView.setVisibility(View.VISIBLE);
		}
		
		View clickable = view.findViewById(R.id.click);
		clickable.setTag(address);
		clickable.setOnClickListener(clickListener);
	}
}
