/*
 * Caches one map row's views and the list of download row holders kept in its downloads container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MapItemHolder {
	TextView nameView;
	TextView layerView;
	TextView detailView;
	public View root;
	public ViewGroup downloadsContainer;
	List<DownloadRowHolder> downloadRows;

	MapItemHolder() {}
}
