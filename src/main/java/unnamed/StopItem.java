/*
 * Stop item that carries arrival estimations for each transport type and builds its styled list
 * text. buildSpanned writes the description and a line break. Then, for each type in
 * TRANSPORT_TYPES order that has estimations, it writes a bold label followed by the estimations
 * joined by ", " and a trailing space.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class StopItem extends TransportItem {

	public static final String STATION_TYPE = "station";

	public static final String BUS_TYPE = "bus";
	public static final String TROLLEYBUS_TYPE = "trolleybus";
	public static final String TRAMWAY_TYPE = "tramway";
	public static final String MINIBUS_TYPE = "minibus";

	/**
	 * Fixes the order of the type sections in buildSpanned; TYPE_LABEL_IDS supplies the label for
	 * each type.
	 */
	public static final List<String> TRANSPORT_TYPES = new ArrayList<String>();
	static {
		TRANSPORT_TYPES.add(BUS_TYPE);
		TRANSPORT_TYPES.add(TROLLEYBUS_TYPE);
		TRANSPORT_TYPES.add(TRAMWAY_TYPE);
		TRANSPORT_TYPES.add(MINIBUS_TYPE);
	}

	public static final Map<String, Integer> TYPE_LABEL_IDS;
	static {
		TYPE_LABEL_IDS = new HashMap<String, Integer>();
		TYPE_LABEL_IDS.put(BUS_TYPE, R.string.bus_label);
		TYPE_LABEL_IDS.put(TROLLEYBUS_TYPE, R.string.trolleybus_label);
		TYPE_LABEL_IDS.put(TRAMWAY_TYPE, R.string.tramway_label);
		TYPE_LABEL_IDS.put(MINIBUS_TYPE, R.string.minibus_label);
	}

	/**
	 * Keyed by the type strings above; buildSpanned skips any other key.
	 */
	public final Map<String, List<String>> estimations;
	public final boolean showEstimations;

	public StopItem(String type, String name, int sortOrder, String description, String address,
			GeoPoint point, Map<String, List<String>> estimations, boolean showEstimations) {
		super(type, name, sortOrder, description, address, point);
		this.estimations = estimations;
		this.showEstimations = showEstimations;
	}


	/**
	 * Returns null when there are no estimations or no context. With description "Central", two
	 * bus estimations "5 min" and "12 min", and one tramway estimation "3 min", it gives
	 * "Central\n" followed by the bus label ": 5 min, 12 min " and the tramway label ": 3 min ".
	 */
	@Override
	public Spanned buildSpanned(Context context) {
		SpannableStringBuilder stationDescription = null;
		if (estimations != null && !estimations.isEmpty() && context != null){
			stationDescription = new SpannableStringBuilder();

			appendSpan(stationDescription, description, new TextAppearanceSpan(context, R.style.TransportListItem_InfoTitle));
			stationDescription.append("\n");

			// estimations
			for (final String t : TRANSPORT_TYPES) {
				final List<String> estimn = estimations.get(t);
				if (estimn == null || estimn.isEmpty())
					continue;

				appendSpan(
						stationDescription,
						String.format("%s: ", context.getString(TYPE_LABEL_IDS.get(t))),
						new TextAppearanceSpan(context, R.style.TransportListItem_SubtitleBold));

				for (int i = 0; i < estimn.size(); i++) {
					if (i > 0) {
						stationDescription.append(", ");
					}
					appendSpan(
							stationDescription,
							estimn.get(i),
							new TextAppearanceSpan(context, R.style.TransportListItem_InfoTitle));
				}

				stationDescription.append(" ");
			}
		}

		return stationDescription;
	}

	/**
	 * The span covers exactly the text just appended. INCLUSIVE_EXCLUSIVE makes text inserted at
	 * its start take the style, while text appended after it does not.
	 */
	private static void appendSpan(SpannableStringBuilder sb, String text, Object span) {
		int p0 = sb.length();
		sb.append(text);
		int p1 = sb.length();
		sb.setSpan(span, p0, p1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
