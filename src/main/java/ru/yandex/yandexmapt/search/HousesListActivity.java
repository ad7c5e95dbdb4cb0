/*
 * Shows the houses of one address as a tappable list, using the query, address, location, search
 * window and search that arrive as intent extras and are kept in fields for both click handlers. A
 * row click opens the map activity for the chosen house. The per-row listener opens a card for it
 * instead, started for a result. When that card returns data, this screen passes the data back as
 * its own result and finishes. After recreation, the search object comes from the saved state
 * rather than from the intent.
 */
package ru.yandex.yandexmapt.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.cards.CardActivity;

import unnamed.StringListAdapter;

public final class HousesListActivity extends MetricaActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "HousesListActivity";
	Context context;
	SearchQuery query;
	GeoPoint location;
	Search search;
	Address address;
	SearchWindow window;

	/**
	 * Handed to the adapter, which must tag each clickable view with its row position as an
	 * Integer. A missing tag would fail on unboxing. The position indexes the same house list the
	 * captions were built from.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (address.getHouses() == null) {
				Log.e(TAG, "houses = null");
			} else {
				House house = address.getHouses().getHouses().get(position);
				Intent intent = new Intent().setClass(context, CardActivity.class);
				intent.putExtra("key.card.type", 5);
				intent.putExtra("search.address.object", address);
				intent.putExtra("search.address.house.object", house);

				intent.putExtra("search.query", query);
				intent.putExtra("search.my.location", location);
				intent.putExtra("search.window.object", window);
				intent.putExtra("search.obj", search);
				// Started for a result so that onActivityResult can forward whatever the card
				// returns.
				startActivityForResult(intent, 114);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SearchQuery query = getIntent().getParcelableExtra("search.query");
		Address address = getIntent().getParcelableExtra("search.address.object");
		GeoPoint myLocation = getIntent().getParcelableExtra("search.my.location");
		SearchWindow searchWindow = getIntent().getParcelableExtra("search.window.object");
		Search search;
		// On recreation the saved state takes precedence over the intent extra.
		if (savedInstanceState != null){
			search = Search.getSearch(savedInstanceState, getResources());
		}else{
			search = getIntent().getParcelableExtra("search.obj");
		}
		this.query = query;
		this.address = address;
		this.location = myLocation;
		this.window = searchWindow;
		this.search = search;
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903123);

		// A null Houses wrapper or a null inner list both give a size of zero below, so the
		// empty-message branch is taken.
		List<House> houses = (address.getHouses() == null) ? null : address.getHouses().getHouses();
		int size;
		List<String> captions = new ArrayList<String>();
		size = (houses == null) ? 0 : houses.size();
		for (int i = 0; i < size; i++) {
			captions.add(houses.get(i).getName());
		}
		((TextView) findViewById(R.id.address)).setText(address.getExtra() + ", " + address.getAddressLine());
		// With no houses, the whole layout is replaced by a single centered text view, so neither
		// click listener is ever attached.
		if (size > 0) {
			ListView listView = (ListView) findViewById(R.id.list_view);
			listView.setAdapter(new StringListAdapter(this, captions, clickListener, myLocation));
			listView.setTextFilterEnabled(true);
			registerForContextMenu(listView);
			listView.setOnItemClickListener(this);
		} else {
			// No houses: show a plain message instead of the list
			TextView textView = new TextView(this);
			textView.setText(2131296776);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
			textView.setGravity(Gravity.CENTER);
			setContentView(textView);
		}

	}

	/**
	 * Returning false keeps the system search from being launched on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries data closes this screen. The code is forced to RESULT_OK
		// whatever the card returned, and requestCode is not checked.
		if (null != data) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions map directly onto this list because the captions were added one per house,
		// in the same order.
		House house = address.getHouses().getHouses().get(position);
		// The shared instance is mutated, so the new type also stays on this activity's copy.
		if (search != null){
			search.setType(5);
		}
		Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_ADDRESS_ON_MAP");
		intent.setClass(this, MapActivity.class);
		intent.putExtra("search.obj", search);
		intent.putExtra("search.houses.object", address.getHouses());
		intent.putExtra("search.address.object", address);
		intent.putExtra("search.address.house.object", house);
		intent.putExtra("search.my.location", location);
		intent.putExtra("search.window.object", window);
		// If a MapActivity is already on the back stack, the activities above it, this one
		// included, are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}	
}
