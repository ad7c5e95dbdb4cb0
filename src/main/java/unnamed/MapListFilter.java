/*
 * Filters the adapter's three source lists by a typed prefix and swaps the results into the
 * adapter's displayed sections. performFiltering runs on a worker thread, as the Filter contract
 * requires, and only reads the sources to build a MapFilterResult. publishResults then replaces
 * the section fields, rebuilds sections in first, second, third order and expands each group it
 * adds.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class MapListFilter extends Filter {
	final MapListAdapter adapter;
	
	MapListFilter(MapListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		final MapFilterResult result = new MapFilterResult(adapter);
		
		// A null or empty constraint restores full copies of every source.
		if (constraint == null || constraint.length() == 0) {
			result.firstMatches = new ArrayList<MapEntry>(adapter.firstSource);
			result.secondMatches = new ArrayList<MapEntry>(adapter.secondSource);
			result.thirdMatches = new ArrayList<MapEntry>(adapter.thirdSource);
		}
		else {
			// Both key and names are lowercased, so matching ignores case; a constraint of only
			// spaces trims to an empty key, and every name starts with it, so all maps match.
			final String key = constraint.toString().trim().toLowerCase();
			
			result.firstMatches = filterMaps(adapter.firstSource, key);
			result.secondMatches = filterMaps(adapter.secondSource, key);
			result.thirdMatches = filterMaps(adapter.thirdSource, key);
		}
		
		final FilterResults filterResults = new FilterResults();
		filterResults.values = result;
		filterResults.count = 0;
		
		if (result.firstMatches != null)
			filterResults.count += result.firstMatches.size();
		if (result.secondMatches != null)
			filterResults.count += result.secondMatches.size();
		if (result.thirdMatches != null)
			filterResults.count += result.thirdMatches.size();
		
		return filterResults;
	}
	
	/**
	 * A map matches when its whole name, or any word split on single spaces, starts with the key;
	 * for example, key "yor" matches "New York" through the word "york". Returns null rather than
	 * an empty list, and publishResults treats null as a missing section.
	 */
	private List<MapEntry> filterMaps(List<MapEntry> source, String key) {
		List<MapEntry> matches = new ArrayList<MapEntry>();
		
		if (source != null && source.size() > 0) {
			for (MapEntry entry : source) {
				if (entry.map.name.toLowerCase().startsWith(key)) {
					matches.add(entry);
					continue;
				}
				
				String[] components = entry.map.name.toLowerCase().split(" ");
				for (String cmp : components) {
					if (cmp.startsWith(key)) {
						matches.add(entry);
						break;
					} 
				}
			}
		}
		
		return matches.size() > 0 ? matches : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint,FilterResults results) {
		// Each expandGroup index is the group's position right after it is added, so when the
		// first section is empty the second section expands as group 0.
		adapter.sections.clear();
		
		adapter.firstSection = ((MapFilterResult) results.values).firstMatches;
		adapter.secondSection = ((MapFilterResult) results.values).secondMatches;
		adapter.thirdSection = ((MapFilterResult) results.values).thirdMatches;
		
		if (adapter.firstSection != null && adapter.firstSection.size() > 0) {
			adapter.sections.add(adapter.firstSection);
			adapter.listView.expandGroup(0);
		}
		if (adapter.secondSection != null && adapter.secondSection.size() > 0) {
			adapter.sections.add(adapter.secondSection);
			adapter.listView.expandGroup(adapter.sections.size() - 1);
		}
		if (adapter.thirdSection != null && adapter.thirdSection.size() > 0) {
			adapter.sections.add(adapter.thirdSection);
			adapter.listView.expandGroup(adapter.sections.size() - 1);
		}
        
        // When nothing matched, the adapter signals invalidated data instead of a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
	}
}
