/*
 * A CursorAdapter that fills suggestion rows from loaders. query posts a message to
 * SuggestionsHandler, which restarts the loader whose id is loaderIdBase plus MSG_HISTORY for
 * empty input, or plus MSG_SUGGEST otherwise. onCreateLoader builds a CursorLoader on
 * YandexSuggestProvider for that id, and onLoadFinished hands the cursor to onQueryResult. Only
 * the loader named by currentLoaderId may replace the shown cursor.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.suggest.YandexSuggestProvider;

public class SuggestionsAdapter extends CursorAdapter implements
		LoaderManager.LoaderCallbacks {
	private final String TAG = "SuggestionsAdapter";
	private final int MSG_HISTORY = 1, MSG_SUGGEST = 2;
	private LayoutInflater inflater;
	private final String KEY_CONSTRAINT = "constraint";
	private GeoPoint location;
	private GeoPoint[] locations;

	private View.OnClickListener clickListener;
	private Context context;

	View inputView;

	private SuggestionsHandler handler;

	/**
	 * Random for each instance; adding 1 or 2 may wrap past Integer.MAX_VALUE, which still yields
	 * two distinct ids.
	 */
	private final int loaderIdBase;

	private int currentLoaderId;

	LoaderManager loaderManager;

	public static final int TYPE_PLAIN = 0;

	public void refresh() {
		query("");
	}

	public SuggestionsAdapter(GeoPoint location, GeoPoint[] locations,
			LoaderManager loaderManager, Context context) {
		// init cursor adapter with null cursor
		super(context, null, false);

		this.location = location;
		this.locations = locations;
		this.context = context;
		this.loaderManager = loaderManager;

		inflater = LayoutInflater.from(context);

		handler = new SuggestionsHandler(this);

		// random base for the ids of this adapter's loaders
		loaderIdBase = new Random().nextInt();

		// Posts the history request at once, so loading starts before any text is entered.
		refresh();
	}

	public SuggestionsAdapter(LoaderManager loaderManager, Context context) {
		this(null, null, loaderManager, context);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void bindView(View v, Context cx, Cursor cursor) {
		boolean hasSubtitle = false;
		boolean hasDistance = false;

		TextView text = (TextView) v.findViewById(R.id.title);
		TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
		TextView distance = (TextView) v.findViewById(R.id.length);
		ImageView button = (ImageView) v.findViewById(R.id.maneuver);

		String display = cursor.getString(cursor
				.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		text.setText(display);
		int index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
		if (index >= 0) {
			String subtxt = cursor.getString(index);
			if (subtxt != null && subtxt.length() > 0) {
				subtitle.setText(subtxt);
				subtitle.setVisibility(View.VISIBLE);
				hasSubtitle = true;
			}
		}
		index = cursor.getColumnIndex("distance");
		if (index >= 0) {
			String dst = cursor.getString(index);
			if (dst != null && dst.length() > 0) {
				distance.setText(dst);
				distance.setVisibility(View.VISIBLE);
				hasDistance = true;
			}
		}
		// Rows are recycled, so every bind sets visibility again. The distance label turns
		// INVISIBLE and keeps its space, while the subtitle turns GONE and collapses.
		if (!hasDistance) {
			distance.setVisibility(View.INVISIBLE);
		}
		if (!hasSubtitle) {
			subtitle.setVisibility(View.GONE);
		}
		int type = getSuggestionType(cursor);
		SuggestionViewHolder holder = (SuggestionViewHolder) v.getTag();
		holder.text = display;
		// The button carries the holder as its tag, so clickListener can read the row text and
		// plain flag from the clicked view.
		holder.plain = type == TYPE_PLAIN;
		button.setTag(holder);
		button.setVisibility(View.GONE);
		button.setOnClickListener(this.clickListener);

		// limit the title width so the distance label fits beside it
		distance.measure(0, 0);
		// The width left for the title is the screen width minus the horizontal padding of the
		// title and the row, and minus the distance label's natural width measured above with
		// unspecified specs. The title is measured at most that wide, and its height sets the
		// row's minimum height.
		int width = cx.getResources().getDisplayMetrics().widthPixels;
		int w = width - text.getPaddingLeft() - text.getPaddingRight()
				- distance.getMeasuredWidth() - v.getPaddingLeft()
				- v.getPaddingRight();
		int h = text.getLayoutParams().height;
		text.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), h);

		v.setMinimumHeight(text.getMeasuredHeight() + v.getPaddingTop()
				+ v.getPaddingBottom());
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// Returns text 1 only while the cursor sits on a real row; before the first row or after
		// the last it returns an empty string.
		if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
			return cursor.getString(cursor
					.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		}
		return "";
	}

	public void setInputView(View v) {
		inputView = v;
	}

	@Override
	public View newView(final Context cx, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.suggest_item, parent, false);
		SuggestionViewHolder holder = new SuggestionViewHolder();
		view.setTag(holder);
		// The parent's tag marks that the touch listener is already installed, so it is added once
		// per list rather than once per row.
		if (parent.getTag() == null) {
			parent.setTag(parent);
			parent.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Hides the soft keyboard of inputView on any touch. Returning false leaves
					// the event unconsumed for the list.
					if (inputView != null) {
						InputMethodManager imm = (InputMethodManager) cx
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									inputView.getWindowToken(), 0);
						}
					}
					return false;
				}
			});
		}
		return view;
	}

	/**
	 * A cursor with a time column is treated as plain. Otherwise the integer in the type column is
	 * used, and the row is plain when that column is absent.
	 */
	public int getSuggestionType(Cursor cursor) {
		int ret = TYPE_PLAIN;
		int index = cursor.getColumnIndex("time");
		if (index < 0) {
			index = cursor.getColumnIndex("type");
			if (index >= 0) {
				ret = cursor.getInt(index);
			}
		}
		return ret;
	}

	public int getTypeAt(int position) {
		// Moves the adapter's own cursor, so its position changes for later callers.
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return getSuggestionType(cursor);
	}

	public boolean isRecentAt(int position) {
		return getTypeAt(position) == 1;
	}

	public boolean isPlainAt(int position) {
		return getTypeAt(position) == TYPE_PLAIN;
	}
	
	public boolean isStopAt(int position) {
		return getTypeAt(position) == 2;
	}

	public void query(CharSequence constraint) {
		int msgId;
		String query;
		if (constraint == null || constraint.length() == 0) {
			msgId = loaderIdBase + MSG_HISTORY;
			query = "";
		} else {
			msgId = loaderIdBase + MSG_SUGGEST;
			query = constraint.toString();
		}
		currentLoaderId = msgId;
		Bundle b = new Bundle(1);
		b.putString(KEY_CONSTRAINT, query);
		handler.removeMessages(MSG_HISTORY);
		handler.removeMessages(MSG_SUGGEST);
		Message msg = handler.obtainMessage(msgId, b);
		handler.sendMessage(msg);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The location goes to the provider through a static setter before each loader is built;
		// this step is skipped while location is null.
		if (location != null) {
			YandexSuggestProvider.setLocation(location, locations);
		}
		CursorLoader res = null;
		// History uses the one-line recent-queries projection with an empty selection, while
		// suggestions match text 1 against the constraint. Any other id returns null.
		if (id == loaderIdBase + MSG_HISTORY) {
			res = new CursorLoader(context, YandexSuggestProvider.CONTENT_URI,
					SearchRecentSuggestions.QUERIES_PROJECTION_1LINE,
					"",
					new String[] { "" }, "ASC");
		} else if (id == loaderIdBase + MSG_SUGGEST) {
			String query = args.getString(KEY_CONSTRAINT);
			String[] projection = new String[] { SearchManager.SUGGEST_COLUMN_TEXT_1,
					SearchManager.SUGGEST_COLUMN_TEXT_2 };

			res = new CursorLoader(context, YandexSuggestProvider.CONTENT_URI,
					projection,
					SearchManager.SUGGEST_COLUMN_TEXT_1 + "=?",
					new String[] { query.toString() }, "ASC");
		}
		return res;
	}

	public void setLocation(GeoPoint location, GeoPoint[] locations) {
		this.location = location;
		this.locations = locations;
	}

	public void onQueryResult(Loader<Cursor> loader, Cursor cursor) {
		// A null loader skips the id check, so direct calls always apply the cursor. A closed
		// cursor is replaced by null, which empties the list, and changeCursor closes the previous
		// cursor.
		if (loader != null && loader.getId() != currentLoaderId) {
			return;
		}
		Cursor c = null;
		if (cursor != null && !cursor.isClosed()) {
			c = cursor;
		}
		changeCursor(c);
		notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(Loader arg0, Object arg1) {
		onQueryResult(arg0, (Cursor) arg1);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}
}
