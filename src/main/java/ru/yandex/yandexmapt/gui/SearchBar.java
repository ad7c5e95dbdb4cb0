/*
 * A search bar view made of an autocomplete edit field, a clear/voice button and a suggestion
 * adapter. The listener classes SearchBar$1 to $5 read its package-private fields. onFinishInflate
 * finds the children and attaches the listeners, after which setActivity and initSuggestions must
 * be called before clicks, submits or setLocation. A submitted query becomes an ACTION_SEARCH
 * intent for MapActivity, which the SearchBarListener may take over before the activity is
 * started. The static lastMatchedQuery is shared with the suggestion click handler to decide
 * whether a picked recent query is submitted.
 */
package ru.yandex.yandexmapt.gui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.LoaderManager;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.SearchQuery;

import unnamed.FieldWatcher;
import unnamed.SearchBarListener;
import unnamed.SuggestionsAdapter;
import unnamed.MapUiUtils;

public class SearchBar extends LinearLayout {
    /**
     * Initial value of lastMatchedQuery, so that until a query is set, a picked recent suggestion
     * is submitted only if its text contains this constant.
     */
    private static final String NO_MATCH_QUERY = "tomatchnothingggg";
    SearchAutoCompleteTextView searchEdit;
    private String pendingQuery;
    InputMethodManager inputMethodManager;
    ImageButton clearButton;
    /**
     * Set by SearchBar$1 when voice input starts and cleared when the window regains focus.
     */
    boolean voiceRequested;
    SuggestionsAdapter suggestAdapter;
    private FieldWatcher fieldWatcher;
    SearchBarListener listener;
    Activity activity;
    private Rect clearHitRect;
    private Rect editHitRect;
    private View buttonContainer;

    private boolean suggestsEnabled = false;

    /**
     * Constructor.
     *
     * @param context the context the view should run inside.
     */
    public SearchBar(final Context context) {
        super(context);
        initFields();
    }

    /**
     * Constructor.
     *
     * @param context the context the view should run inside.
     * @param attrs   attributes to parse
     */
    public SearchBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    /**
     * Regaining focus usually means the recognizer activity has closed, which allows the next
     * voice request.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            voiceRequested = false;
        }
    }

    private void initFields() {
        fieldWatcher = new FieldWatcher();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void clearQuery() {
        searchEdit.setText("");
        inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Static, so the value is shared by every SearchBar instance; setQuery and the suggestion
     * click handler both write it trimmed.
     */
    static String lastMatchedQuery = NO_MATCH_QUERY;

    public void setQuery(final String query) {
        lastMatchedQuery = query.trim();
        searchEdit.setText(query);
    }

    /**
     * Type 2 queries are shown as styled text, which is also handed to fieldWatcher; other types
     * show their plain text. Null clears the field, and the cursor is moved to the end of any new
     * text.
     */
    public void setSearchQuery(final SearchQuery query) {
        if (query == null) {
            searchEdit.setText("");
        } else {
            CharSequence text = null;
            if (query.getType() == 2) {
                text = query.toSpanned(getContext());
                fieldWatcher.setLastText(text);
            } else {
                text = query.getText();
            }
            searchEdit.setText(text);
            if (text != null) {
                searchEdit.setSelection(text.length());
            }
        }
    }

    /**
     * These field initializers run during construction, before onFinishInflate attaches them to
     * the views.
     */
    private OnClickListener clickListener = new SearchBar$1(this);

    AdapterView.OnItemClickListener itemClickListener = new SearchBar$2(this);

    TextView.OnEditorActionListener editorActionListener = new SearchBar$3(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchEdit = (SearchAutoCompleteTextView) findViewById(R.id.search_edit);
        searchEdit.setThreshold(1);
        searchEdit.setOnItemClickListener(itemClickListener);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.addTextChangedListener(textChangeListener);
        searchEdit.addTextChangedListener(fieldWatcher);
        // suggestAdapter is still null here unless it was already set; initSuggestions installs
        // the real adapter later.
        searchEdit.setAdapter(suggestAdapter);
        clearButton = (ImageButton) this.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(clickListener);
        buttonContainer = findViewById(R.id.button_container);
        voiceRequested = false;
    }

    /**
     * Also created during construction, so it exists even though it is declared after
     * onFinishInflate.
     */
    private TextWatcher textChangeListener = new SearchBar$4(this);

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            clearHitRect = null;
        }
        // The touch area is rebuilt only after a size change and only while the clear button is
        // visible; otherwise the previous delegate stays.
        if (clearHitRect == null && clearButton.getVisibility() == VISIBLE) {
            editHitRect = new Rect();
            buttonContainer.getHitRect(editHitRect);
            clearHitRect = new Rect();
            clearButton.getHitRect(clearHitRect);
            // The clear button's hit area is widened to the right, top and bottom of the
            // container's: a button rect (400,10,440,50) with a container rect (0,0,480,60)
            // becomes (400,0,480,60). The same delegate serves touches on both the container and
            // the edit field.
            clearHitRect.right = editHitRect.right;
            clearHitRect.bottom = editHitRect.bottom;
            clearHitRect.top = editHitRect.top;
            TouchDelegate td = new TouchDelegate(clearHitRect, clearButton);
            buttonContainer.setTouchDelegate(td);
            searchEdit.setTouchDelegate(td);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Consumes every touch that the children do not handle, so it never reaches the views behind
     * the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * With style set, the text is formatted by MapUiUtils.formatAddress. A space is always
     * appended and the cursor placed after it, and setting the text also runs the text watchers
     * and the autocomplete filter.
     */
    public void appendSuggestion(String text, boolean style) {
        final StringBuilder result;
        if (style) {
            result = MapUiUtils.formatAddress(text);
        } else {
            result = new StringBuilder(text);
        }
        result.append(" ");
        text = result.toString();
        searchEdit.setText(text);
        searchEdit.setSelection(text.length());
    }

    final void showClearButton() {
        clearButton.setVisibility(VISIBLE);
    }

    /**
     * Blank or null queries do nothing. Otherwise the untrimmed text goes into the field, and the
     * trimmed text goes into the intent.
     */
    public void submitQuery(final String query) {
        if (query == null || query.trim().length() == 0) {
            return;
        } else {
            searchEdit.setText(query);
            Activity c = activity;
            Intent searchIntent = new Intent(getContext(), MapActivity.class);
            searchIntent.setAction(Intent.ACTION_SEARCH);
            searchIntent.putExtra(SearchManager.QUERY, query.trim());
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The listener gets the intent first; only when there is no listener, or it returns
            // false, is MapActivity started from activity, which must be set in that case.
            if (listener != null && listener.handleIntent(searchIntent)) {
            } else {
                c.startActivity(searchIntent);
            }
        }
    }

    public boolean isSuggestsEnabled() {
        return suggestsEnabled;
    }

    public void setSuggestsEnabled(boolean enabled) {
        this.suggestsEnabled = enabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs searchEdit, so it must be called after inflation; setLocation depends on the adapter
     * created here.
     */
    public void initSuggestions(LoaderManager lm) {
        suggestAdapter = new SuggestionsAdapter(lm, getContext());
        suggestAdapter.setClickListener(new SearchBar$5(this));
        searchEdit.setAdapter(suggestAdapter);
        suggestAdapter.setInputView(searchEdit);
    }

    public void setLocation(GeoPoint userLocation, GeoPoint[] viewport) {
        suggestAdapter.setLocation(userLocation, viewport);
    }

    public String getPendingQuery() {
        return pendingQuery;
    }

    /**
     * Storing a pending query also forces the clear button visible.
     */
    public void setPendingQuery(String pendingQuery) {
        this.pendingQuery = pendingQuery;
        showClearButton();
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call before inflation: the call is skipped while searchEdit is null.
     */
    public void setDropDownHeight(int h) {
        if (searchEdit != null) {
            searchEdit.setDropDownHeight(h);
            searchEdit.requestLayout();
        }
    }

    /**
     * Asks for the keyboard through the window's soft-input mode rather than the
     * InputMethodManager, so activity must be set.
     */
    public void focusAndShowKeyboard() {
        requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
