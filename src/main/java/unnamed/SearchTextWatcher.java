/*
 * Keeps one route endpoint field in step with the rest of the form as its text changes. Typed
 * edits drop that endpoint from the route overlay, and each change refreshes the field state and
 * hides the suggestion and error views.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

class SearchTextWatcher extends FieldWatcher {
	
	private boolean isOrigin;
	private ImageView clearIcon;
	boolean firstEdit = true;
	private View suggestionsView;
	private View errorView;
	private AutoCompleteTextView fromInput;
	private AutoCompleteTextView toInput;
	final RouteBuildDialog owner;
	
	public SearchTextWatcher(RouteBuildDialog owner, boolean origin, ImageView clearIcon,
			View suggestionsView, View errorView, AutoCompleteTextView fromField, AutoCompleteTextView toField) {
		this.owner = owner;
		this.clearIcon = clearIcon;
		this.isOrigin = origin;
		this.suggestionsView = suggestionsView;
		this.errorView = errorView;
		this.fromInput = fromField;
		this.toInput = toField;
	}

	@Override
	protected void onTextEdited(Editable s) {
		super.onTextEdited(s);
		// isOrigin decides whether the start point or the end point of the overlay is cleared.
		if (isOrigin) {
			owner.routeOverlay.clearStartPoint();
		} else {
			owner.routeOverlay.clearEndPoint();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// firstEdit marks the next non-empty text as a fresh start and is reset whenever the field
		// empties. The fourth argument is true only for the origin field when the location is
		// known.
		if (s.length() == 0) {
			owner.updateFieldState(fromInput, toInput,
					clearIcon, isOrigin && owner.locationKnown, false);
			firstEdit = true;
			owner.searchController.dismissIfShown();

		} else if (firstEdit) {
			owner.updateFieldState(fromInput, toInput, 
					clearIcon, isOrigin && owner.locationKnown, true);
			firstEdit = false;
		} else {
			owner.updateFieldState(fromInput, toInput,
					clearIcon, isOrigin && owner.locationKnown, s.length() > 0);
		}
		suggestionsView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
}
