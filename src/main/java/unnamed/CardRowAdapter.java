/*
 * List adapter that binds info rows to row views supplied by the caller, showing or hiding the
 * title, text, distance and icon of each row. Rows are held in a list edited by clear and add. Row
 * type numbers pick the text colour, link handling and distance display, and selected rows become
 * clickable with the shared click listener.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapt.cards.AbstractCardFragment;

public class CardRowAdapter extends BaseAdapter {
	
	final AbstractCardFragment fragment;
	
	/**
	 * Shared by every selected row; unselected rows get no listener.
	 */
	private View.OnClickListener clickListener;

	/** Holds the information about how to show a row in an adapter view. */
	private List<PoiInfoItem> rows = new ArrayList<PoiInfoItem>();
	
	/** Creates a new, empty adapter. */
	public CardRowAdapter(AbstractCardFragment fragment, View.OnClickListener clickListener) {
		this.fragment = fragment;
		this.clickListener = clickListener;
		
	}
	
	/** Empties the adapter. Does not notify observers. */
	public void clear() {
		rows.clear();
	}
	
	/** Adds a row. */
	public void add(PoiInfoItem row) {
		// Like clear, this does not notify observers; call notifyDataSetChanged after edits.
		rows.add(row);
	}

	/** Returns the count of rows. */
	@Override
	public int getCount() {
		return rows.size();
	}
	
	/** Returns a row according to its position. */
	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	/** Returns the row ID. In fact, it returns its on-screen position. */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Fills the given row view according to the row contents. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PoiInfoItem rowInfo = rows.get(position);

		// The row object becomes the view's tag, replacing any tag left by the row that used this
		// view before.
		convertView.setTag(rowInfo);

		final ViewGroup row = (ViewGroup) convertView;
		
		TextView title = (TextView) row.findViewById(R.id.poi_info_title);
		if (title != null) {
			final String titleText = rowInfo.getTitle();
			if (titleText != null && titleText.length() > 0) {
				title.setText(titleText);
				title.setVisibility(View.VISIBLE);
			} else {
				// Views hidden here are made visible again when a later row bound to this recycled
				// view has a title.
				title.setVisibility(View.GONE);
			}
		}

		TextView text = (TextView) row.findViewById(R.id.poi_info_text);
		if (text != null) {
			final CharSequence textText = rowInfo.getText();
			if (textText != null && textText.length() > 0) {
				text.setText(textText);
				text.setVisibility(View.VISIBLE);
                // Type 4 text is drawn green and every other type in the panel colour; both
                // branches set a colour because views are recycled.
                if (rowInfo.getType() == 4)
                    text.setTextColor(fragment.getResources().getColorStateList(
                                    R.color.result_green_text));
                else
                    text.setTextColor(fragment.getResources().getColorStateList(
                                    R.color.panel_text));
                if (rowInfo.getType() == 9){
                    text.setLinksClickable(true);
                    // The touch listener returns false, so it never consumes the event and the
                    // view's own handling still runs.
                    text.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                    // LinkMovementMethod makes links in the text respond to taps; it is set only
                    // when it is not already present.
                    if(text.getMovementMethod() == null||!(text.getMovementMethod() instanceof LinkMovementMethod)) {
                        text.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                else
                    text.setLinksClickable(false);
            }
			else
				text.setVisibility(View.GONE);
		}
		
		final TextView distanceText = (TextView) row.findViewById(R.id.poi_info_distance);
		if (rowInfo.getType() == 1) {
			String distanceTextText = fragment.getDistanceText();
			if (!TextUtils.isEmpty(distanceTextText)) {
				// Example: a distance text of "300 m" is shown as "~300 m".
				distanceText.setText("~" + distanceTextText);
				distanceText.setVisibility(View.VISIBLE);
			}
			else {
				distanceText.setVisibility(View.GONE);
			}
		} else {
			// Only type 1 rows show a distance; every other type hides the view.
			distanceText.setVisibility(View.GONE);
		}
		
		ImageView icon = (ImageView) row.findViewById(R.id.poi_info_icon);
		if (icon != null) {
			final int iconIcon = rowInfo.getIcon();
			// -1 means the row has no icon.
			if (iconIcon != -1) {
				icon.setImageResource(iconIcon);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
		}

        // Selected rows get the click listener and focus; unselected rows have both removed so a
        // recycled view does not keep them.
        if (rowInfo.isSelected()) {
            convertView.setOnClickListener(clickListener);
            convertView.setFocusable(true);
            convertView.setClickable(true);
        } else {
            convertView.setOnClickListener(null);
            convertView.setFocusable(false);
            convertView.setClickable(false);
        }

        // setTextIsSelectable exists only from API level 11, hence the version check.
        if (rowInfo.isExpanded() && Build.VERSION.SDK_INT >= 11)
            text.setTextIsSelectable(true);

		return convertView;
	}

}
