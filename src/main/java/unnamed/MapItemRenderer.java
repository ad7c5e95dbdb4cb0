/*
 * Builds and fills the view for one map list row. obtainView inflates or reuses a row and attaches
 * a MapItemHolder as its tag, and bindView must then run on that view. bindView sets the name and
 * the layer label and color, and keeps one download row per download entry. Layer lookup matches
 * the map code as a prefix of a layer's request name. formatSize turns byte counts into strings
 * with unit labels read from resources, and the type-label map both localizes two known type names
 * and decides which row is the full version.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapt.cachedownload.Map;

public class MapItemRenderer {
	protected static final String TYPE_PMAP = "pmap";
	protected static final String TYPE_MAP = "map";

	protected static final int PMAP_COLOR = 0xFFD9FFD3;
	protected static final int MAP_COLOR = 0xFFFFEEAC;
	
	private final String bytesUnit;
	private final String kbUnit;
	private final String mbUnit;
	private final String gbUnit;
	
	protected List<MapLayer> layers;
	/**
	 * Keys are datasource typeName values as received, and values are localized labels; in
	 * bindView the first key also marks a row as the full version.
	 */
	private HashMap<String, String> typeLabels = new HashMap<String, String>();
	
	protected LayoutInflater inflater;

	public MapItemRenderer(Context context, List<MapLayer> layers) {
		inflater = LayoutInflater.from(context);
		this.layers = layers;
		
		bytesUnit = context.getResources().getString(R.string.bytes_unit);
		kbUnit = context.getResources().getString(R.string.kilobytes_unit);
		mbUnit = context.getResources().getString(R.string.megabytes_unit);
		gbUnit = context.getResources().getString(R.string.gigabytes_unit);
		
		typeLabels.put("\u041f\u043e\u043b\u043d\u0430\u044f", context.getResources().getString(R.string.download_type_full));
		typeLabels.put("\u041e\u0431\u0437\u043e\u0440\u043d\u0430\u044f", context.getResources().getString(R.string.download_type_rev));
	}
		
	/**
	 * The holder is built only when the view has no tag yet, so a recycled view keeps its holder;
	 * bindView sets the background again on every bind, so the background chosen here from last
	 * lasts only until the first bind.
	 */
	protected View obtainView(View convertView, boolean last) {
		View view = convertView;

		if (view == null)
			view = inflater.inflate(R.layout.map_item, null);

		MapItemHolder holder = (MapItemHolder) view.getTag();
		if (holder == null) {
			holder = new MapItemHolder();
			holder.root = view.findViewById(R.id.root);
		
			// Padding is read before and restored after setBackgroundResource because setting a
			// background drawable can replace the view's padding with the drawable's own padding.
			int top = holder.root.getPaddingTop();
			int left = holder.root.getPaddingLeft();
			int right = holder.root.getPaddingRight();
			int bottom = holder.root.getPaddingBottom();
			
			if (last)
				holder.root.setBackgroundResource(R.drawable.list_selector_background_top);
			else
				holder.root.setBackgroundResource(R.drawable.list_selector_background);
			
			holder.root.setPadding(left, top, right, bottom);
			
			holder.nameView = (TextView) view.findViewById(R.id.archive_name);
			holder.layerView = (TextView) view.findViewById(R.id.archive_type);
			holder.detailView = (TextView) view.findViewById(R.id.download_type);
			holder.downloadsContainer = (ViewGroup) view.findViewById(R.id.downloads);
			
			view.setTag(holder);
		}

		return view;
	}

	/**
	 * Needs a view from obtainView, since it reads the MapItemHolder tag. Rows are added or
	 * removed only at the end, so the container ends with exactly one row per download. Each row's
	 * buttons get that DownloadEntry as their tag, which the adapter's click listeners and
	 * bindDownloadRow read back. When the downloads list is empty, the existing rows and the
	 * detail text are left as they were.
	 */
	protected void bindView(View view, MapEntry item) {
		Map map = item.map;
		MapItemHolder holder = (MapItemHolder) view.getTag();

		holder.nameView.setText(map.name);
		
		MapLayer layer = findLayer(map.code);
		
		// A known layer supplies the label text; otherwise only the two fixed codes get a built-in
		// label, and any other code keeps the text and color left on a recycled view.
		if (layer != null) {
			holder.layerView.setText(layer.name);
			
			if (TYPE_PMAP.equals(map.code))
				holder.layerView.setTextColor(PMAP_COLOR);
			else
				holder.layerView.setTextColor(MAP_COLOR);
		}
		else {
			if (TYPE_PMAP.equals(map.code)) {
				holder.layerView.setText(R.string.pmap_layer);
				holder.layerView.setTextColor(PMAP_COLOR);
			}
			else if (TYPE_MAP.equals(map.code)) {
				holder.layerView.setText(R.string.map_layer);
				holder.layerView.setTextColor(MAP_COLOR);
			}
		}
		
		// The detail line always shows the first download's info, whatever the number of
		// downloads.
		if (!item.downloads.isEmpty()) {
			holder.detailView.setText(item.downloads.get(0).datasource.info);
			
			if (holder.downloadRows == null)
				holder.downloadRows = new ArrayList<DownloadRowHolder>(item.downloads.size());
			
			if (holder.downloadRows.size() < item.downloads.size()) {
				while (holder.downloadRows.size() < item.downloads.size()) {
					View row = inflater.inflate(R.layout.download_item, null);
					holder.downloadsContainer.addView(row);
					
					DownloadRowHolder rowHolder = new DownloadRowHolder();
					rowHolder.titleView = (TextView) row.findViewById(R.id.title);
					rowHolder.sizeView = (TextView) row.findViewById(R.id.size);
					rowHolder.progressBar = (ProgressBar) row.findViewById(R.id.progress);
					// With a max of 100000, DownloadEntry.progress is read on a 0 to 100000 scale;
					// for example, 50000 fills half the bar.
					rowHolder.progressBar.setMax(100000);
					rowHolder.actionButton = (ImageButton) row.findViewById(R.id.action);
					// Buttons inside a list row are made unfocusable so the row itself can still
					// receive item clicks.
					rowHolder.actionButton.setFocusable(false);
					rowHolder.cancelButton = (ImageButton) row.findViewById(R.id.cancel);
					rowHolder.cancelButton.setFocusable(false);
					
					holder.downloadRows.add(rowHolder);
				}
			}
			else if (item.downloads.size() < holder.downloadRows.size()) {
				// Trims the surplus from the end. For example, 3 rows and 1 download give diff 2,
				// so child 2 and then child 1 are removed, assuming the container children line up
				// with downloadRows.
				int diff = holder.downloadRows.size() - item.downloads.size();
				for (int i = 0; i < diff; i ++) {
					holder.downloadsContainer.removeViewAt(holder.downloadRows.size() - 1);
					holder.downloadRows.remove(holder.downloadRows.size() - 1);
				}
			}
			
			// maxSizeIndex tracks the largest download whose type name is unknown, but it starts
			// at index 0 whatever that entry's type is. With unknown types and sizes 10, 30 and 20
			// it ends at 1.
			int maxSizeIndex = 0;
			boolean haveLabels = false;
			
			for (int i = 0; i < item.downloads.size(); i ++) {
				DownloadRowHolder row = holder.downloadRows.get(i);
				String label = item.downloads.get(i).datasource.typeName;
				if (typeLabels.containsKey(label)) {
					haveLabels = true;
					if (label.equalsIgnoreCase("\u041f\u043e\u043b\u043d\u0430\u044f"))
						row.fullVersion = true;
					else
						row.fullVersion = false;
					label = typeLabels.get(label);
				}
				else {
					row.fullVersion = false;
					// Each unknown-type download is compared with the current maximum, and only a
					// strictly larger size moves the index, so ties keep the earlier row.
					long maxSize = item.downloads.get(maxSizeIndex).datasource.size;
					if (item.downloads.get(i).datasource.size > maxSize)
						maxSizeIndex = i;
				}
				
				row.titleView.setText(label);
				row.sizeView.setText(formatSize(item.downloads.get(i).datasource.size));
				
				row.actionButton.setTag(item.downloads.get(i));
				row.cancelButton.setTag(item.downloads.get(i));
			}
			
			// Without known type labels, the largest download counts as the full version
			if (!haveLabels) {
				holder.downloadRows.get(maxSizeIndex).fullVersion = true;
			}
		}
		
		// Padding is saved and restored around the background change for the same reason as in
		// obtainView; the expanded state shows the download rows under the top-expanded
		// background.
		int top = holder.root.getPaddingTop();
		int left = holder.root.getPaddingLeft();
		int right = holder.root.getPaddingRight();
		int bottom = holder.root.getPaddingBottom();
		
		if (item.expanded) {
			holder.downloadsContainer.setVisibility(View.VISIBLE);
			holder.root.setBackgroundResource(R.drawable.list_selector_background_top_expanded);
		}
		else {
			holder.downloadsContainer.setVisibility(View.GONE);
			holder.root.setBackgroundResource(R.drawable.list_selector_background);
		}
		
		holder.root.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Returns the first layer whose requestName starts with the code, so a code that is a prefix
	 * of several request names takes whichever layer comes first. Returns null for a null or empty
	 * code, or when there are no layers.
	 */
	protected MapLayer findLayer(String requestName) {
		if (requestName != null && requestName.length() > 0) {
			if (layers != null && layers.size() > 0) {
				for (MapLayer layer : layers) {
					if (layer.requestName.startsWith(requestName))
						return layer;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Uses 1024-based thresholds. Sizes below 1024 print as a plain integer; larger ones are
	 * divided as floats and printed with exactly two decimals and a dot separator, with the unit
	 * appended directly. For example, 1536 gives 1.50 plus the kilobyte unit, and 5242880 gives
	 * 5.00 plus the megabyte unit.
	 */
	public String formatSize(long size) {
		StringBuilder res = new StringBuilder();
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		DecimalFormat format = new DecimalFormat("#.##", symbols);
		format.setMinimumFractionDigits(2);
		
		if (size < 1024)
			res.append(String.valueOf(size)).append(bytesUnit);
		else if (size < 1048576)
			res.append(format.format(((float) size) / 1024)).append(kbUnit);
		else if (size < 1024 * 1024 * 1024)
			res.append(format.format(((float) size) / (1024 * 1024))).append(mbUnit);
		else
			res.append(format.format(((float) size) / (1024 * 1024 * 1024))).append(gbUnit);
		
		return res.toString();
	}
}
