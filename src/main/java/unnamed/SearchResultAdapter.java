package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;

/**
 * The list of the offline-maps screen's search tab: one row per map, its name over its
 * description.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<MapEntry> entries;

    /** The map layers name the datasources of a map in the other lists; this one shows maps only. */
    public SearchResultAdapter(Context context, List<MapEntry> entries, List<MapLayer> mapLayers) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public MapEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the map's own id, so two entries of the same map share one id.
        return entries.get(position).map.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused; any other recycled view is dropped and a fresh row made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MapEntry entry = entries.get(position);
        // Only a null description drops the second line; an empty one still adds a trailing line
        // break.
        row.setText(entry.map.description == null ? entry.map.name : entry.map.name + "\n" + entry.map.description);
        return row;
    }
}
