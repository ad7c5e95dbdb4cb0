/*
 * Feeds an expandable list with up to three sections of map entries, each section a group and each
 * map a child. The constructor keeps each caller list as a source and a shallow copy as the
 * displayed section, and the two share the same MapEntry objects, so changes to an entry's
 * downloads show in both. The filter rebuilds the displayed sections from the sources, while
 * removeMap edits both. The sections list holds only the non-empty displayed sections, in first,
 * second, third order, so group positions shift when a section is missing. Child views come from
 * MapItemRenderer, and each download row forwards state-dependent clicks, with map and datasource
 * ids, to the RangeGestureListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapt.MapApplication;

public class MapListAdapter extends BaseExpandableListAdapter implements Filterable {
	final ExpandableListView listView;
	
	/**
	 * These are the displayed lists, which MapListFilter replaces; after a filter, one of them is
	 * null when that section matched nothing.
	 */
	List<MapEntry> firstSection;
	List<MapEntry> secondSection;
	List<MapEntry> thirdSection;
	
	/**
	 * These are the unfiltered lists as passed in; filtering always starts from them, and removal
	 * keeps them in step.
	 */
	List<MapEntry> firstSource;
	List<MapEntry> secondSource;
	List<MapEntry> thirdSource;
	
	/**
	 * Ordered groups; getGroupView tells the sections apart by reference equality against the
	 * three section fields.
	 */
	List<List<MapEntry>> sections;
	
	private final Drawable accentProgressDrawable;
	private final Drawable plainProgressDrawable;
	
	final RangeGestureListener actionListener;
	
	private final LayoutInflater inflater;
	private final MapItemRenderer itemRenderer;
	private final MapListFilter filter;
	
	/**
	 * The argument order differs from the field order: the fifth argument becomes firstSection.
	 * Each list argument must be non-null, because the ArrayList copy constructor throws on null.
	 */
	public MapListAdapter(
			ExpandableListView listView, Context context,
			List<MapEntry> secondSection,
			List<MapEntry> thirdSection, List<MapEntry> firstSection,
			List<MapLayer> layers, RangeGestureListener listener) {
		
		this.listView = listView;
		this.itemRenderer = new MapItemRenderer(context, layers);
		this.accentProgressDrawable = context.getResources().getDrawable(R.drawable.status_download_accent);
		this.plainProgressDrawable = context.getResources().getDrawable(R.drawable.status_download_plain);
		this.actionListener = listener;
		
		this.inflater = LayoutInflater.from(context);
		this.filter = new MapListFilter(this);
		
		this.firstSource = firstSection;
		this.firstSection = new ArrayList<MapEntry>(firstSection);
		this.secondSource = secondSection;
		this.secondSection = new ArrayList<MapEntry>(secondSection);
		this.thirdSource = thirdSection;
		this.thirdSection = new ArrayList<MapEntry>(thirdSection);
		
		this.sections = new ArrayList<List<MapEntry>>();
		
		if (this.firstSection != null && this.firstSection.size() > 0)
			this.sections.add(this.firstSection);
		if (this.secondSection != null && this.secondSection.size() > 0)
			this.sections.add(this.secondSection);	
		if (this.thirdSection != null && this.thirdSection.size() > 0)
			this.sections.add(this.thirdSection);
	}
	
	/**
	 * Searches the displayed sections, not the sources, in first, second, third order, so a map
	 * hidden by the current filter is not found.
	 */
	public MapEntry findMapById(int mapId) {
		if (firstSection != null && firstSection.size() > 0) {
			for (MapEntry entry : firstSection) {
				if (entry.map.id == mapId)
					return entry;
			}
		}
		
		if (secondSection != null && secondSection.size() > 0) {
			for (MapEntry entry : secondSection) {
				if (entry.map.id == mapId)
					return entry;
			}
		}
		
		if (thirdSection != null && thirdSection.size() > 0) {
			for (MapEntry entry : thirdSection) {
				if (entry.map.id == mapId)
					return entry;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the index within the first displayed section that holds a map with the same id. This
	 * is not a group position, so the same result can come from different sections; returns -1
	 * when no section holds it.
	 */
	public int indexOfMap(MapEntry map) {
		if (firstSection != null && firstSection.size() > 0) {
			for (int i = 0; i < firstSection.size(); i ++) {
				if (firstSection.get(i).map.id == map.map.id)
					return i;
			}
		}
		
		if (secondSection != null && secondSection.size() > 0) {
			for (int i = 0; i < secondSection.size(); i ++) {
				if (secondSection.get(i).map.id == map.map.id)
					return i;
			}
		}
		
		if (thirdSection != null && thirdSection.size() > 0) {
			for (int i = 0; i < thirdSection.size(); i ++) {
				if (thirdSection.get(i).map.id == map.map.id)
					return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Tries every section because the entry's section is not known here; each successful removal
	 * calls notifyDataSetChanged.
	 */
	public void removeMap(MapEntry map) {
		removeFromSection(map, secondSection, secondSource);
		removeFromSection(map, thirdSection, thirdSource);
		removeFromSection(map, firstSection, firstSource);
	}
	
	/**
	 * The displayed list removes the entry by equals, while the source is matched by map id. The
	 * group leaves sections only when the source becomes empty, so a filtered section emptied here
	 * stays as a group with zero children.
	 */
	private void removeFromSection(MapEntry map, List<MapEntry> section, List<MapEntry> source) {
		if (section == null || section.size() == 0)
			return;
		
		if (section.remove(map)) {
			for (int i = 0; i < source.size(); i ++) {
				MapEntry entry = source.get(i);
				if (entry.map.id == map.map.id) {
					source.remove(entry);
					break;
				}
			}
			if (source.size() == 0)
				sections.remove(section);
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the first download with a matching datasource id from a source entry with the same
	 * map id, then returns at once. If a map with that id lacks the datasource, the search goes on
	 * through later entries and sources. No notify method is called, so the caller must refresh
	 * the list.
	 */
	public void removeDownload(MapEntry map, DownloadEntry download) {
		for (MapEntry entry : firstSource) {
			if (entry.map.id == map.map.id) {
				for (int i = 0; i < entry.downloads.size(); i ++) {
					if (entry.downloads.get(i).datasource.id == download.datasource.id) {
						entry.downloads.remove(i);
						return;
					}
				}
			}
		}
		
		for (MapEntry entry : secondSource) {
			if (entry.map.id == map.map.id) {
				for (int i = 0; i < entry.downloads.size(); i ++) {
					if (entry.downloads.get(i).datasource.id == download.datasource.id) {
						entry.downloads.remove(i);
						return;
					}
				}
			}
		}
		
		for (MapEntry entry : thirdSource) {
			if (entry.map.id == map.map.id) {
				for (int i = 0; i < entry.downloads.size(); i ++) {
					if (entry.downloads.get(i).datasource.id == download.datasource.id) {
						entry.downloads.remove(i);
						return;
					}
				}
			}
		}
	}

	@Override
	public int getGroupCount() {
		return sections.size();
	}

	/**
	 * Out-of-range group positions give 0 children instead of throwing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < sections.size() ? sections.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition < sections.size() ? sections.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getMapAt(groupPosition, childPosition);
	}
	
	public MapEntry getMapAt(int groupPosition, int childPosition) {
		return groupPosition < sections.size()
				&& childPosition < sections.get(groupPosition).size()
				? sections.get(groupPosition).get(childPosition) : null;
	}

	/**
	 * Group ids are group positions and child ids are child positions within their group, so ids
	 * are not tied to a particular map.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * The chevron shows whether the group is expanded; the title comes from which section field
	 * the group is, so the same position can show a different title after filtering.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null)
			view = inflater.inflate(R.layout.map_group_item, null);
		
		TextView labelView = (TextView) view.findViewById(R.id.label);
		if (isExpanded)
			labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
		else
			labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0);
		
		// The == comparison works because sections holds the exact list objects stored in the
		// section fields.
		if (sections.get(groupPosition) == firstSection)
			labelView.setText(R.string.maps_organizations);
		else if (sections.get(groupPosition) == secondSection)
			labelView.setText(R.string.map_my);
		else if (sections.get(groupPosition) == thirdSection)
			labelView.setText(R.string.maps_downloaded);
		
		return view;
	}

	/**
	 * Listeners are set again on every bind so that they capture this bind's entry, holder and
	 * row; the clicked DownloadEntry is read from the button tag that bindView set.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = itemRenderer.obtainView(convertView, isLastChild);
		itemRenderer.bindView(view, sections.get(groupPosition).get(childPosition));
		
		final MapItemHolder holder = (MapItemHolder) view.getTag();
		
		final MapEntry entry = getMapAt(groupPosition, childPosition);
		for (final DownloadRowHolder row : holder.downloadRows) {
			row.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadEntry download = (DownloadEntry) v.getTag();
					switch (download.state) {
					case 0:
					case 2:
						actionListener.onScrollStart(entry.map.id, download.datasource.id);
						HashMap<String, String> args = new HashMap<String, String>();
						
						// An event is sent only when the bar shows zero progress. The type key is
						// first set to the row title and then overwritten with full or review,
						// depending on fullVersion.
						if (row.progressBar.getProgress() == 0) {
							args.put("name", holder.nameView.getText().toString());
							args.put("type", row.titleView.getText().toString());
							args.put("id", String.valueOf(entry.map.id));
							if (row.fullVersion)
								args.put("type", "full");
							else
								args.put("type", "review");
							
							MapApplication.sendEvent("download-maps.download-map", args);	
						}
						break;
					case 1:
						actionListener.onFling(entry.map.id, download.datasource.id);
						break;
					case 4:
						actionListener.onPinch(entry.map.id, download.datasource.id);
						break;
					case 5:
						actionListener.onScrollEnd(entry.map.id, download.datasource.id);
						break;
					}
				}
			});
			// Cancel forwards to onRotate whatever the download's state is.
			row.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadEntry download = (DownloadEntry) v.getTag();
					actionListener.onRotate(entry.map.id, download.datasource.id);
				}
			});
			
			bindDownloadRow(row);
		}
		
		return view;
	}
	
	/**
	 * Reads the DownloadEntry from the action button tag, so bindView must have run first. State 0
	 * shows a download icon, the size and an empty bar. States 2 and 5 show a pause icon with
	 * cancel, the status text and the progress, with 5 using the accent drawable. States 1 and 4
	 * show a play icon without cancel, with 4 using the accent drawable. Any other state leaves
	 * the row as the recycled view had it.
	 */
	private void bindDownloadRow(DownloadRowHolder row) {
		DownloadEntry download = (DownloadEntry) row.actionButton.getTag();
		
		switch(download.state) {
		case 0:
		case 2:
		case 5:
			if (download.state == 0) {
				row.actionButton.setImageResource(R.drawable.ic_download);
				row.cancelButton.setVisibility(View.GONE);
				row.sizeView.setText(itemRenderer.formatSize(download.datasource.size));
				row.progressBar.setProgress(0);
			}
			else {
				row.actionButton.setImageResource(R.drawable.ic_pause);
				row.cancelButton.setVisibility(View.VISIBLE);
				row.progressBar.setProgress(download.progress);
				row.sizeView.setText(download.statusText);
				
				if (download.state == 5) {
					row.progressBar.setProgressDrawable(accentProgressDrawable);
				}
				else {
					row.progressBar.setProgressDrawable(plainProgressDrawable);
				}
			}
			
			row.progressBar.setVisibility(View.VISIBLE);
			
			break;
		case 1:
		case 4:
			row.actionButton.setImageResource(R.drawable.ic_play);
			row.cancelButton.setVisibility(View.GONE);
			row.progressBar.setVisibility(View.VISIBLE);
			row.progressBar.setProgress(download.progress);
			row.sizeView.setText(download.statusText);
			
			if (download.state == 4)
				row.progressBar.setProgressDrawable(accentProgressDrawable);
			else
				row.progressBar.setProgressDrawable(plainProgressDrawable);
			
			break;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the single MapListFilter made in the constructor, which is bound to this adapter.
	 */
	@Override
	public Filter getFilter() {
		return filter;
	}
}
