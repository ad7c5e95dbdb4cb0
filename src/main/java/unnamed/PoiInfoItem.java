/*
 * Describes one row of a place's info list. The constructor takes a type, raw text, a title and
 * type-specific data, and by type fills in the final title, display text and icon resource. Hours
 * data becomes multi-line text, phone data becomes a number with a label, and links become
 * underlined text. Selected and expanded are plain flags that callers set and read.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import ru.yandex.yandexmapt.search.Hours;
import ru.yandex.yandexmapt.search.Hours.Availability;
import ru.yandex.yandexmapt.search.Hours.TimeInterval;
import ru.yandex.yandexmapt.search.PhoneInfo;

public class PoiInfoItem {
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_HOURS = 2;
	public static final int TYPE_PHONE = 3;
	public static final int TYPE_LINK = 4;
	public static final int TYPE_NOTE = 5;
	public static final int TYPE_SEPARATOR = 6;
	public static final int TYPE_LABEL = 7;
	public static final int TYPE_HINT = 8;
	public static final int TYPE_EXTRA = 9;

	private int type;
	private CharSequence text;
	private String title;
	private int icon;
	private boolean selected = false;
	private boolean expanded = false;

	public PoiInfoItem(Context context, int type, CharSequence text, String title, Object data) {
		this.type = type;
		this.title = title;
		this.text = text;
		// -1 stays for every type without a drawable; only phone, separator and hint set one.
		icon = -1;

		switch(this.type) {
		case TYPE_UNKNOWN:
			break;
		case TYPE_NONE:
			break;
		case TYPE_TITLE:
			icon = -1;
			this.title = context.getResources().getString(R.string.address);
			break;
		case TYPE_HOURS:
			icon = -1;
			this.title = context.getResources().getString(R.string.time);
			// For TYPE_HOURS, data must be an Hours instance, or the cast fails.
			Hours hours = ((Hours) data);

			StringBuilder builder = new StringBuilder();

			boolean firstTime = true;
			for(int k = 0; k < hours.getAvailabilities().size(); k++){
				Availability availability = hours.getAvailabilities().get(k);
				// Reset for each availability, so every line begins with its own weekday prefix.
				firstTime = true;
				for (int i = 0; i < availability.getIntervals().size(); i++) {
					TimeInterval interval = availability.getIntervals().get(i);
					// interval type 2 is not shown
					if (interval.getType() == 2) {
						continue;
					}

					// flags 127: every day of the week; interval type 1: around the clock
					if (availability.getFlags() == 127 && interval.getType() == 1) {
						// Appended with no weekday prefix and no "; " separator, so the line holds
						// only the all-day text.
						builder.append(context.getString(R.string.text_hours_all_day));
						continue;
					}

					// For an availability with two type-0 intervals the line reads "<weekdays>:
					// <start> - <end>; <start> - <end>".
					if (!firstTime) {
						builder.append("; ");
					} else {
						builder.append(SearchOverlay.formatWeekdays(context, availability.getFlags()));
						builder.append(": ");
						firstTime = false;
					}

					switch (interval.getType()) {
					case 0:
						builder.append(SearchOverlay.formatTime(interval.getStart()));
						builder.append(" - ");
						builder.append(SearchOverlay.formatTime(interval.getEnd()));
						break;
					case 1:
						builder.append(context.getString(R.string.text_hours_all_day));
						break;
					default:
						break;
					}
				}
				// A newline separates availabilities but is not added after the last one; an
				// availability whose intervals are all skipped still leaves an empty line.
				if (k < hours.getAvailabilities().size() - 1) {
					builder.append("\n");
				}
			}
			this.text = builder.toString();
			break;
		case TYPE_PHONE:
			icon = R.drawable.search_ic_phone;
			// data must be a PhoneInfo. A non-empty description becomes the title; otherwise the
			// generic phone label is used.
			PhoneInfo phone = (PhoneInfo)data;
			this.text = phone.number;
			if (!TextUtils.isEmpty(phone.description)) {
				this.title = phone.description;
			} else {
				this.title = context.getString(R.string.text_phone);
			}
			break;
		case TYPE_LINK:
			icon = -1;
			this.title = context.getResources().getString(R.string.text_website);
			SpannableStringBuilder linkText = new SpannableStringBuilder();
			// The caller's text is appended with an UnderlineSpan by MapUiUtils.appendSpanText,
			// and the result replaces the plain text.
			MapUiUtils.appendSpanText(linkText, text, new UnderlineSpan());
			this.text = linkText;
			break;
		case TYPE_NOTE:
			icon = -1;
			// Only a non-empty String in data becomes the title; anything else, including null,
			// falls back to the generic note label.
			if (data == null || !(data instanceof String) || ((String)data).length() <= 0) {
				this.title = context.getResources().getString(R.string.text_note);
			} else {
				this.title = (String)data;
			}
			break;
		case TYPE_SEPARATOR:
			icon = R.drawable.descr_separator;
			this.title = " ";
			this.text = context.getResources().getString(R.string.text_separator);
			break;
		case TYPE_LABEL:
			icon = -1;
			this.title = context.getResources().getString(R.string.text_label);
			break;
		case TYPE_HINT:
			// Hints keep the caller's title and text and only gain the separator icon.
			icon = R.drawable.descr_separator;
			break;
		default:
			break;
		}
	}

	public int getType() {
		return type;
	}

	public CharSequence getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setExpanded(boolean expanded) {
		this.expanded= expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
