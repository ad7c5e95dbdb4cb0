/*
 * Handles a pick from the route search suggestions: puts the chosen text into the active endpoint
 * field, logs whether it was for point A or B, and then either starts a search or keeps the
 * dropdown open for more typing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.gui.SearchAutoCompleteTextView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final RouteBuildDialog owner;
	public SearchAutoCompleteTextView searchView;
	
	public SearchItemClickListener(RouteBuildDialog owner, SearchAutoCompleteTextView searchView) {
		this.owner = owner;
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SuggestionsAdapter adapter = (SuggestionsAdapter) searchView.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(position);
		String str = adapter.convertToString(cursor).toString();
		boolean isFrom = false;
		
		// The origin field counts as active when it is focused or is the input method target; any
		// other case counts as the destination. The earlier text is kept for the check below
		// before the new trimmed text replaces it.
		String oldLastValue = owner.lastToText;
		if (owner.fromField.isInputMethodTarget() || owner.fromField.isFocused()) {
			oldLastValue = owner.lastFromText;
			isFrom = true;
			owner.lastFromText = str.trim();
		} else {
			owner.lastToText = str.trim();
		}
		
		// A recent entry that does not contain the earlier text gets a trailing space and no
		// search, so typing can continue; otherwise the dropdown closes and a search runs. An
		// empty earlier value is contained in every string, so it always leads to a search.
		boolean alreadyTyped = str.contains(oldLastValue);
		boolean isRecent = adapter.isRecentAt(position);
		if (isRecent && !alreadyTyped) {
			str += " ";
		} else {
			this.searchView.dismissDropDown();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if(isFrom){
			map.put("point", "A");
		}
		else{
			map.put("point", "B");
		}
		map.put("source", "suggest");
		MapApplication.sendEvent("route.search-point", map);
		searchView.setText(str);
		searchView.setSelection(str.length());
	
		if(!isRecent || alreadyTyped){
			owner.searchFromField(searchView);
		}
		
		InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
	}
}
