/*
 * Carries the three per-section match lists from filtering to publishing; a null list means that
 * section had no matches.
 */
package unnamed;

import java.util.List;

class MapFilterResult {
	final MapListAdapter adapter;
	
	MapFilterResult(MapListAdapter adapter) {
		this.adapter = adapter;
	}
	
	List<MapEntry> firstMatches;
	List<MapEntry> secondMatches;
	List<MapEntry> thirdMatches;
}
