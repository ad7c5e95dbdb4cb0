/*
 * Drives a route-building panel with two text fields: start (A) and end (B). The points behind
 * these fields live in a shared route overlay. A point can come from a typed search, a single
 * search result, a suggestion pick, the history or bookmark lists fed by two cursor loaders, the
 * device location, or a marker dropped on the map; each path writes the waypoint into the overlay
 * and then sets the matching field's text and button state. Whichever field is focused or is the
 * input target decides whether A or B changes. Once both waypoints exist and neither is being
 * dragged, the route selection dialog opens; a popup below the header holds a bookmarks/history
 * pager whose last tab is kept in shared preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.gui.SearchAutoCompleteTextView;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.routes.RouteHistoryBean;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchQuery;

/**
 * Serves as loader callbacks for both list cursors, as the location fix listener, as the route
 * overlay listener and as the search callback; callbacks whose bodies are empty or marked ignore
 * have no effect here.
 */
public class RouteBuildDialog extends BasePanel implements LoaderManager.LoaderCallbacks<Cursor>, FixListener, RouteBuildListener, SearchPanelCallback {
    Activity activity;
    private FragmentManager fragmentManager;
    private PanelHost panelController;

    /**
     * Fallback texts: fromHint is shown for a waypoint with index 1, and toHint for a waypoint
     * whose geocode is null.
     */
    private final String fromHint;
    private final String toHint;
    /**
     * Both ids are passed to initLoader in onShow and matched again in onCreateLoader and
     * swapCursor, so they must stay distinct.
     */
    private final int HISTORY_LOADER_ID = 10;
    private final int BOOKMARK_LOADER_ID = 11;
    private LoaderManager loaderManager;

    ViewPager pager;
    /**
     * Null until the first tab check event creates it; hide and onPause dismiss it and set it back
     * to null, so each showing builds a fresh popup.
     */
    PopupWindow popup = null;
    boolean locationKnown = false;
    /**
     * True while a marker is being placed on the map; during that time updatePopup does nothing
     * and applyWaypointText does not move focus.
     */
    boolean waypointAdded = false;
    /**
     * Set just before onShow re-checks the saved tab, and reset by the next check event.
     */
    boolean restoringTab = false;

    Context context;
    ViewGroup panel;
    private ViewGroup suggestPanel;
    ViewGroup popupContainer;
    RadioGroup tabGroup;

    SearchAutoCompleteTextView fromField;
    SearchAutoCompleteTextView toField;
    private ImageView fromClearButton;

    private Search currentSearch;
    private ImageView toClearButton;

    private FieldWatcher fromWatcher;
    private FieldWatcher toWatcher;
    private Button routeButton;

    CursorAdapter historyAdapter;
    CursorAdapter bookmarkAdapter;
    RouteOverlay2 routeOverlay;
    /**
     * The overlay calls this on a drop, and only the item set by addWaypointAtCenter counts. If
     * the route is still incomplete after the drop, the panel comes back and the empty side gets
     * focus. Otherwise showRouteIfReady has already opened the route dialog, and a map-point pick
     * is reported. The listener is then detached, so later drops go unanswered.
     */
    private DragDropListener dragListener = new DragDropListener() {
        @Override
        public void onDrop(DragAndDropItem item) {
            if (routeOverlay.getDragItem() == item) {
                waypointAdded = false;
                routeOverlay.clearDragItem();
                if (!showRouteIfReady()) {
                    dialogManager.showTop(panel);
                    updatePopup();
                    focusInputField();
                } else {
                    // The side is read from fromField focus as it stands after the drop.
                    final String point = fromField.isInputMethodTarget() || fromField.isFocused() ? "A" : "B";
                    MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                        put("point", point);
                        put("source", "map-point");
                    }});
                }
                routeOverlay.setClickListener(null);
            }
        }
    };

    ImageView swapButton;
    SearchController searchController;
    View anchorView;

    private final int TAB_BOOKMARKS = 0;
    private final int TAB_HISTORY = 1;
    /**
     * Each page is built on demand from the same list layout and bound to the bookmark or history
     * adapter by position; since getCount is 2, only positions 0 and 1 reach the switch.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mapController.getContext());
            ListView view = null;
            switch (position) {
                case TAB_BOOKMARKS:
                    view = (ListView)inflater.inflate(2130903120, container, false);
                    view.setOnItemClickListener(bookmarkItemClick);
                    view.setAdapter(bookmarkAdapter);
                    break;
                case TAB_HISTORY:
                    view = (ListView) inflater.inflate(2130903120, container, false);
                    view.setOnItemClickListener(historyItemClick);
                    view.setAdapter(historyAdapter);
                    break;
            }
            view.setOnScrollListener(new SearchScrollListener(RouteBuildDialog.this));

            // Inserts at the page's own index when the container already has enough children, so
            // child order follows page order; otherwise it appends. Example: with page 1 present
            // (one child), building page 0 inserts at index 0, while building page 1 into an empty
            // container appends.
            if (container.getChildCount() > position) {
                container.addView(view, position);
            } else {
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the list view itself as the page key, so identity is enough
            // here.
            return view == o;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the radio tabs in step with swipes; a tab is checked only if it is not already
            // checked, so no redundant check event is raised.
            switch (i) {
                case TAB_HISTORY:
                    RadioButton button = (RadioButton) tabGroup.findViewById(R.id.search_results_button_history);
                    if (!button.isChecked()) {
                        button.setChecked(true);
                    }
                    break;
                case TAB_BOOKMARKS:
                    button = (RadioButton) tabGroup.findViewById(R.id.search_results_button_bookmarks);
                    if (!button.isChecked()) {
                        button.setChecked(true);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Moves the pager to the tab that became checked. It then creates the popup if needed and
     * shows or repositions it. Because onShow clears and re-checks the saved tab, this is where
     * the popup first appears on each showing.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            RadioButton button = (RadioButton) radioGroup.findViewById(i);
            // The pager moves only when a button is found and is now checked; the popup code below
            // runs on every call regardless.
            if (button != null && button.isChecked()) {
                switch (i) {
                    case R.id.search_results_button_bookmarks:
                        pager.setCurrentItem(TAB_BOOKMARKS);
                        break;
                    case R.id.search_results_button_history:
                        pager.setCurrentItem(TAB_HISTORY);
                        // restoringTab is cleared after any real check, whether it came from
                        // onShow's restore or from the user.
                        if (!restoringTab) {
                        }
                        break;
                }
                restoringTab = false;
            }
            // INPUT_METHOD_NEEDED with SOFT_INPUT_ADJUST_RESIZE lets the keyboard resize the popup
            // instead of covering the lists.
            if (popup == null) {
                popup = new PopupWindow(popupContainer);
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popup.setAnimationStyle(2131361979);
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.setOutsideTouchable(true);
            }
            updatePopup();
        }
    };

    /**
     * Adds the history row's point and name as source type 2 for the active side. It then reports
     * the pick with the list size and the tapped row position.
     */
    AdapterView.OnItemClickListener historyItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RouteHistoryBean h = (RouteHistoryBean) historyAdapter.getItem(position);
            addPointFromSearch(h.geoPoint, h.name, 2);
            // The side is judged after addPointFromSearch has run, by the same focus test it used.
            if (fromField.isInputMethodTarget() || fromField.isFocused()) {
                final String point = "A";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "history");
                    put("amount", String.valueOf(historyAdapter.getCount()));
                    put("string_number", String.valueOf(position));
                }});
            } else {
                final String point = "B";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "history");
                    put("amount", String.valueOf(historyAdapter.getCount()));
                    put("string_number", String.valueOf(position));
                }});
            }
        }
    };
    /**
     * Bookmark picks use source type 4, which setFromText and setToText render with the bookmark
     * colour pair.
     */
    AdapterView.OnItemClickListener bookmarkItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Label l = (Label) bookmarkAdapter.getItem(position);
            addPointFromSearch(l.getGeoPoint(), l.getName(), 4);
            if (fromField.isInputMethodTarget() || fromField.isFocused()) {
                final String point = "A";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "bookmark");
                }});
            } else {
                final String point = "B";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "bookmark");
                }});
            }
        }
    };

    /**
     * Tapping a field puts the popup back into keyboard mode, moves it under the header, and
     * removes the search results fragment so the lists show again.
     */
    private View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popup != null) {
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                updatePopup();
            }
            searchController.removeFragment();
        }
    };
    /**
     * Called when an address is picked from the search results: the address locality is added as
     * source type 3 for the active side, and the results are closed afterwards.
     */
    private ResultsListener suggestListener = new ResultsListener() {
        @Override
        public void onAddressChecked(Address address, boolean b) {
            addPointFromSearch(address.getGeoPoint(), address.getLocality(), 3);
            if (fromField.isInputMethodTarget() || fromField.isFocused()) {
                final String point = "A";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "search");
                }});
            } else {
                final String point = "B";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "search");
                }});
            }
            searchController.dismissIfShown();
        }
    };
    /**
     * Both fields share this listener. Focus toggles the popup's keyboard mode and the voice
     * button, then refreshes the popup.
     */
    private View.OnFocusChangeListener fieldFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (!focused) {
                if (popup != null) {
                    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                }
                voiceButton.setVisibility(View.GONE);
            } else {
                if (popup != null) {
                    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                }
                voiceButton.setVisibility(View.VISIBLE);
            }
            updatePopup();
        }
    };
    /**
     * The popup is anchored under the header, so a showing popup is moved whenever either field's
     * bounds change.
     */
    private LayoutListener layoutChangeListener = new LayoutListener() {
        @Override
        public void onBoundsChanged(int left, int top, int right, int bottom) {
            if (popup != null && popup.isShowing()) {
                updatePopup();
            }
        }
    };

    /**
     * Shared by all instances; editorActionListener compares these with the current field text to
     * tell how the text came about. onShow resets both to NO_MATCH_TOKEN, which means that no text
     * has been recorded.
     */
    static String lastFromText = "tomatchnothingggg";
    static String lastToText = "tomatchnothingggg";

    /**
     * Handles the keyboard action key. With both ends set it only tries to open the route.
     * Otherwise it reports how the active field's text was made, then searches that text.
     * Returning true consumes the action in both cases.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (routeOverlay.getStartWaypoint() != null && routeOverlay.getEndWaypoint() != null) {
                showRouteIfReady();
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                String original;
                String current;
                if (fromField.isInputMethodTarget() || fromField.isFocused()) {
                    original = lastFromText;
                    current = fromField.getText().toString();
                    map.put("point", "A");
                } else {
                    original = lastToText;
                    current = toField.getText().toString();
                    map.put("point", "B");
                }

                String source = "";
                // Source is "suggest" when a text was recorded, gains "+input" when the trimmed
                // current text differs from it (case ignored), and is just "input" when nothing
                // was recorded. Example: recorded "Park" and typed "Park st" gives
                // "suggest+input"; nothing recorded and any text gives "input".
                if (!original.equalsIgnoreCase(NO_MATCH_TOKEN)) {
                    source = "suggest";
                }
                if (!current.trim().equalsIgnoreCase(original)) {
                    if (source.isEmpty()) {
                        source = "input";
                    } else {
                        source += "+input";
                    }
                }
                map.put("source", source);
                MapApplication.sendEvent("route.search-point", map);
                searchFromField((AutoCompleteTextView) textView);
            }
            return true;
        }
    };
    /**
     * Attached only to a field that setViewEnabled disabled, and handles presses on it. While a
     * search runs, every press is consumed. Non-down events return false.
     */
    private View.OnTouchListener fieldTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                result = true;
                if (searchController.isSearching()) {
                    return true;
                } else {
                    final String point = fromField.isInputMethodTarget() || fromField.isFocused() ? "A" : "B";
                    MapApplication.sendEvent("route.search-point", new HashMap<String, String>(){{
                        put("point", point);
                        put("source", "suggest");
                    }});

                    // A tap on fromField, or any tap while toField has focus, treats B as the
                    // pending side. If B has no waypoint but has text, that text is searched,
                    // fromField stays disabled, and false lets the touch through. If B already has
                    // a waypoint, the press is consumed.
                    if (toField.hasFocus() || view == fromField) {
                        if (routeOverlay.getEndWaypoint() == null) {
                            if (toField.getText().length() > 0) {
                                searchFromField(toField);
                                setViewEnabled(fromField, false);
                                return false;
                            }
                        } else {
                            return true;
                        }
                    } else if (fromField.hasFocus() || view == toField) {
                        if (routeOverlay.getStartWaypoint() == null) {
                            if (fromField.getText().length() > 0) {
                                searchFromField(fromField);
                                setViewEnabled(toField, false);
                                return false;
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
            return result;
        }
    };

    /**
     * Takes the route overlay from the overlay manager by RouteOverlay.OVERLAY_ID and casts it to
     * RouteOverlay2, so whatever is registered under that id must be of that type. The animation
     * and attach flags are turned off on the settings object after super has received it, and
     * before the views are built.
     */
    public RouteBuildDialog(FragmentManager fragmentManager, MapController mapController,
                            LoaderManager loaderManager,
                            PanelHost panelHost, DialogSettings settings, Activity activity) {
        super(mapController, settings);

        this.fragmentManager = fragmentManager;
        this.panelController = panelHost;
        context = mapController.getContext();
        ru.yandex.yandexmapkit.overlay.Overlay ratio = mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        routeOverlay = (RouteOverlay2) ratio;

        fromHint = context.getString(2131296947);
        toHint = context.getString(2131296944);

        this.loaderManager = loaderManager;
        settings.animateBottom = false;
        settings.animateTop = false;
        settings.attachToMain = false;
        this.activity = activity;
        inputMethodManager = (InputMethodManager) mapController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates one layout and splits it: the header panel becomes the top view, while the tab
     * strip, pager and voice button are moved into popupContainer for the popup. A view must leave
     * its parent before it can be added to another, so the removeView calls come first. All field
     * listeners and watchers are wired here. The search controller is built last because it needs
     * anchorView.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup v = (ViewGroup) inflater.inflate(2130903174, null);
        panel = (ViewGroup) v.findViewById(R.id.panel_wrapper);
        suggestPanel = (ViewGroup) v.findViewById(R.id.suggest_panel);

        pager = (ViewPager) v.findViewById(R.id.search_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        tabGroup = (RadioGroup) panel.findViewById(R.id.search_results_buttons);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);

        historyAdapter = new RouteHistoryAdapter(mapController, null);
        bookmarkAdapter = new LabelCursorAdapter2(mapController.getContext());

        voiceButton = (ImageButton) v.findViewById(R.id.search_voice_btn);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts speech recognition for a result with request code 119, returned to
                // whatever activity is current; setActivity can replace it.
                Intent intent = new Intent("ru.yandex.yandexmapt.voice.search");
                intent.setClass(activity, RecognizerActivity.class);
                intent.putExtra("ru.yandex.speechkit.language", CountryCodeProvider.getLanguage(context));
                intent.putExtra("ru.yandex.speechkit.model", "maps");
                activity.startActivityForResult(intent, 119);
            }
        });

        panel.removeView(pager);
        panel.removeView(tabGroup);
        panel.removeView(voiceButton);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        // Converts 14 dp to pixels at the screen density for the voice button's right and bottom
        // margins; for example, a density of 2.0 gives 28 px.
        int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        params.setMargins(0, 0, mr, mr);
        voiceButton.setLayoutParams(params);

        popupContainer = new FrameLayout(context);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tabGroup);
        layout.addView(pager);
        popupContainer.addView(layout);
        popupContainer.addView(voiceButton);

        fromClearButton = (ImageView) v.findViewById(R.id.from_clear_btn);
        fromClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The A button either clears a filled field together with the overlay start, or,
                // when the field is empty, sets A from the usable location as index 1. With no
                // usable location, it starts placing a marker at the map centre.
                if (fromField.getText().length() > 0) {
                    clearFromField();
                    routeOverlay.clearStartPoint();
                } else {
                    GeoPoint gp = getCurrentLocationPoint();
                    if (gp != null) {
                        routeOverlay.setStartPoint(gp, 1);
                        MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                            put("point", "A");
                            put("source", "user-location");
                        }});
                    } else {
                        addWaypointAtCenter(WaypointChangeInfo.WAYPOINT_ADDED);
                    }
                }
            }
        });

        toClearButton = (ImageView) v.findViewById(R.id.to_clear_btn);
        toClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When empty, the B button starts marker placement with WAYPOINT_REMOVED, which is
                // the change type this class uses for the B side throughout.
                if (toField.getText().length() > 0) {
                    clearToField();
                    routeOverlay.clearEndPoint();
                } else {
                    addWaypointAtCenter(WaypointChangeInfo.WAYPOINT_REMOVED);
                }
            }
        });

        fromProgress = (ProgressBar) v.findViewById(R.id.from_progress);
        toProgress = (ProgressBar) v.findViewById(R.id.to_progress);
        fromStatus = v.findViewById(R.id.from_status_button);
        toStatus = v.findViewById(R.id.to_status_button);

        fromField = (SearchAutoCompleteTextView) v.findViewById(R.id.from_field);
        fromField.setOnClickListener(fieldClickListener);
        fromField.setOnEditorActionListener(editorActionListener);
        fromField.setMovementMethod(new TokenMovementMethod());
        fromField.addLayoutListener(layoutChangeListener);
        fromField.setOnFocusChangeListener(fieldFocusListener);

        toField = (SearchAutoCompleteTextView) v.findViewById(R.id.to_field);
        toField.setOnClickListener(fieldClickListener);
        toField.setOnEditorActionListener(editorActionListener);
        toField.setMovementMethod(new TokenMovementMethod());
        toField.addLayoutListener(layoutChangeListener);
        toField.setOnFocusChangeListener(fieldFocusListener);

        // Each watcher gets its own field first and the other field second; true marks the start
        // side.
        toWatcher = new SearchTextWatcher(this, false, toClearButton, toProgress, toStatus, toField, fromField);
        toField.addTextChangedListener(toWatcher);

        fromWatcher = new SearchTextWatcher(this, true, fromClearButton, fromProgress, fromStatus, fromField, toField);
        fromField.addTextChangedListener(fromWatcher);

        // Each field gets its own SuggestionsAdapter; onShow later casts getAdapter back to this
        // class to set the location.
        fromField.setAdapter(new SuggestionsAdapter(loaderManager, context));
        toField.setAdapter(new SuggestionsAdapter(loaderManager, context));

        fromField.setOnItemClickListener(new SearchItemClickListener(this, fromField));
        toField.setOnItemClickListener(new SearchItemClickListener(this, toField));

        swapButton = (ImageView) v.findViewById(R.id.swap_button);
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable fromText = fromField.getText();
                Editable toText = toField.getText();

                // Type -1 matches no span branch, so the swapped texts appear plain; the overlay
                // points are then swapped to match.
                setFromText(toText, -1);
                setToText(fromText, -1);

                routeOverlay.swapPoints();
                MapApplication.reportEvent("route.switch-route-points");
            }
        });
        routeButton = (Button) v.findViewById(R.id.route_button);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRouteIfReady();
            }
        });

        // Panel and suggestPanel are detached from the inflated root, so the dialog manager can
        // show panel on its own as the top view.
        suggestPanel.setVisibility(View.GONE);
        v.removeView(panel);
        v.removeView(suggestPanel);

        anchorView = panel.findViewById(R.id.header);
        installTouchDelegate();
        searchController = new SearchController(fragmentManager, mapController, suggestListener, anchorView, this);
    }

    /**
     * Returns false; the touch delegate is rebuilt here because the header's hit rectangle changes
     * after rotation.
     */
    @Override
    public boolean survivesRotation() {
        // The touch delegate is rebuilt after rotation, since the header is laid out again.
        installTouchDelegate();
        return false;
    }

    /**
     * Waits for the next layout pass and removes itself so it runs once. It then stretches the
     * header's hit rectangle left to the swap button's left edge and routes touches in that area
     * to the swap button. Example: a header hit rect starting at x=40 and a swap button starting
     * at x=0 give a delegate rectangle from x=0.
     */
    private void installTouchDelegate() {
        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // extend the header's touch area to the swap button
                    Rect r = new Rect();
                    anchorView.getHitRect(r);
                    Rect r2 = new Rect();
                    swapButton.getHitRect(r2);
                    r.left = r2.left;
                    TouchDelegate touchDelegate = new TouchDelegate(r, swapButton);
                    anchorView.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    /**
     * Switches to placing a point on the map. Setting waypointAdded stops the popup and
     * refocusing, the popup and panel are dismissed, and the keyboard is hidden. A waypoint for
     * the given side, with index 0, is placed at the screen centre as the overlay's drag item, and
     * dragListener finishes the flow on drop. Example: a 1080x1920 map uses screen point (540,
     * 960).
     */
    private void addWaypointAtCenter(WaypointChangeInfo type) {
        waypointAdded = true;
        if (popup != null) {
            popup.dismiss();
        }
        dialogManager.dismissTop(this);
        inputMethodManager.hideSoftInputFromWindow(panel.getWindowToken(), 0);

        GeoPoint geopoint = mapController.getGeoPoint(new ScreenPoint(mapController.getWidth() / 2, mapController.getHeight() / 2));
        RouteWaypoint waypoint = new RouteWaypoint(type, 0, geopoint);
        routeOverlay.setDragItem(waypoint);
        routeOverlay.setWaypoint(waypoint);
        routeOverlay.setClickListener(dragListener);
        mapController.notifyRepaint();
        Toast.makeText(context, 2131296961, Toast.LENGTH_LONG).show();
    }

    /**
     * Disables the sibling field while this field holds text (clearEnabled), so only one side
     * stays editable. The button background is chosen in order: the clearEnabled image first, then
     * the enabled image, then the default.
     */
    final void updateFieldState(AutoCompleteTextView targetField, AutoCompleteTextView siblingField, ImageView button, boolean enabled, boolean clearEnabled) {
        setViewEnabled(siblingField, !clearEnabled);
        if (clearEnabled) {
            button.setBackgroundResource(2130837773);
        } else if (enabled) {
            button.setBackgroundResource(2130837811);
        } else {
            button.setBackgroundResource(2130837845);
        }
    }

    /**
     * Opens dialog 9 only when both ends exist and neither is the current drag item. It passes
     * this dialog's type id as the mode and sets routeBuilt. The result tells dragListener whether
     * the panel must come back.
     */
    final boolean showRouteIfReady() {
        boolean shown = false;
        RouteWaypoint start = routeOverlay.getStartWaypoint();
        RouteWaypoint end = routeOverlay.getEndWaypoint();
        if (start != null && end != null && routeOverlay.getDragItem() != start && routeOverlay.getDragItem() != end) {
            RouteSelectDialog d = (RouteSelectDialog) panelController.getDialog(9);
            d.setMode(getTypeId());
            routeBuilt = true;
            panelController.showDialog(9);
            shown = true;
        }
        return shown;
    }

    /**
     * Returns null while the fix reports isReversing or when the overlay rejects routing from the
     * point; callers treat null as having no usable location.
     */
    final GeoPoint getCurrentLocationPoint() {
        GeoPoint gp = null;
        LocationFix loc = mapController.getLocationManager().getLocation();
        if (!loc.isReversing()) {
            gp = new GeoPoint(loc.offsetX, loc.offsetY);
            if (!routeOverlay.isRoutingPossible(gp)) {
                gp = null;
            }
        }
        return gp;
    }

    /**
     * Picks the text from the waypoint index: 0 uses the geocode title, 1 the start hint, and 2 to
     * 4 the stored comment with the geocode title as fallback. toHint fills in when the geocode is
     * null, and other indices leave s null, which clears the field. Example: index 3 with an empty
     * comment and no geocode shows toHint. WAYPOINT_ADDED writes to A and any other type writes to
     * B, and the index also chooses the colour span.
     */
    private void applyWaypointText(RouteWaypoint waypoint) {
        String s = null;

        if (waypoint != null) {
            switch (waypoint.getIndex()) {
                case 0:
                    s = waypoint.getGeoCode() != null ? waypoint.getGeoCode().getTitle() : toHint;
                    break;
                case 1:
                    s = fromHint;
                    break;
                case 2:
                case 3:
                case 4:
                    s = waypoint.getComment();
                    if (s == null || s.length() == 0) {
                        s = waypoint.getGeoCode() != null ? waypoint.getGeoCode().getTitle() : toHint;
                    }
                    break;
            }
            if (waypoint.getType() == WaypointChangeInfo.WAYPOINT_ADDED) {
                setFromText(s, waypoint.getIndex());
            } else {
                setToText(s, waypoint.getIndex());
            }
            if (!waypointAdded) {
                focusInputField();
            }
        }
    }

    /**
     * With restoreLocationState set, an empty start is filled from the location. If the start came
     * from elsewhere (index not 1) and there is no end, the location becomes the end instead. Each
     * side then shows its waypoint text, or, when it has none, only its button state. showRoute
     * optionally tries to open the route afterwards.
     */
    private void refreshFields(boolean showRoute, boolean restoreLocationState) {
        RouteWaypoint start = routeOverlay.getStartWaypoint();
        RouteWaypoint end = routeOverlay.getEndWaypoint();
        if (start == null) {
            if (restoreLocationState) {
                GeoPoint gp = getCurrentLocationPoint();
                if (gp != null) {
                    start = routeOverlay.setStartPoint(gp, 1);
                }
            }
        } else if (start.getIndex() != 1 && end == null && restoreLocationState) {
            GeoPoint gp = getCurrentLocationPoint();
            if (gp != null) {
                end = routeOverlay.setEndPoint(gp, 1);
            }
        }
        if (start != null) {
            applyWaypointText(start);
        } else {
            updateFieldState(fromField, toField, fromClearButton, locationKnown, fromField.length() > 0);
        }
        if (end != null) {
            applyWaypointText(end);
        } else {
            updateFieldState(toField, fromField, toClearButton, false, toField.length() > 0);
        }
        if (showRoute) {
            showRouteIfReady();
        }
    }

    final void clearFromField() {
        // The watcher's remembered text is reset before setText, so the emptied field starts with
        // nothing recorded; focus returns here and the sibling is re-enabled.
        fromWatcher.clearLastText();
        fromField.setText("");
        fromField.requestFocus();
        fromStatus.setVisibility(View.GONE);
        updateFieldState(fromField, toField, fromClearButton, locationKnown, false);
    }

    /**
     * Empty or null text clears the field instead. Types 4, 1, and 3 or 0 wrap the text plus a
     * trailing space in a ColoredSpan with their own colour pair (0 and 3 also pass true), while
     * other types such as 2 or -1 stay plain. The span marks text as a chosen point, and
     * searchFromField refuses to search spanned text.
     */
    private void setFromText(CharSequence text, int type) {
        if (text == null || text.length() == 0) {
            clearFromField();
        } else {
            if (type == 4) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230895), resources.getColor(2131230896)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;

            } else if (type == 1) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230893), resources.getColor(2131230894)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;
            } else if (type == 3 || type == 0) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230897), resources.getColor(2131230898), true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;
            }

            // Clearing before and setting after setText means the watcher records exactly the text
            // shown. clearEnabled true then disables toField.
            fromWatcher.clearLastText();
            fromField.setText(text);
            fromStatus.setVisibility(View.GONE);
            fromWatcher.setLastText(text);
            updateFieldState(fromField, toField, fromClearButton, locationKnown, true);
        }
    }

    final void clearToField() {
        toWatcher.clearLastText();
        toField.setText("");
        toField.requestFocus();
        toStatus.setVisibility(View.GONE);
        updateFieldState(toField, fromField, toClearButton, false, false);
    }

    /**
     * Same steps as setFromText for the B field; here the status mark is hidden after the text is
     * recorded, and clearEnabled disables fromField.
     */
    private void setToText(CharSequence text, int type) {
        if (text == null || text.length() == 0) {
            clearToField();
        } else {
            if (type == 4) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230895), resources.getColor(2131230896)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;

            } else if (type == 1) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230893), resources.getColor(2131230894)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;
            } else if (type == 3 || type == 0) {
                SpannableString span = new SpannableString(text + " ");
                final Resources resources = mapController.getContext().getResources();
                span.setSpan(new ColoredSpan(mapController.getContext(), resources.getColor(2131230897), resources.getColor(2131230898), true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;
            }

            toWatcher.clearLastText();
            toField.setText(text);
            toWatcher.setLastText(text);
            toStatus.setVisibility(View.GONE);
            updateFieldState(toField, fromField, toClearButton, false, true);
        }
    }

    /**
     * No bottom view; only the header panel returned by getTopView is shown.
     */
    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getTopView() {
        return panel;
    }

    private final static String NO_MATCH_TOKEN = "tomatchnothingggg";
    ProgressBar fromProgress;
    ProgressBar toProgress;
    View fromStatus;
    View toStatus;
    ImageButton voiceButton;

    /**
     * A disabled field cannot take focus, clicks or long clicks, but it still gets
     * fieldTouchListener so presses on it are handled; enabling removes that listener again.
     */
    private void setViewEnabled(View v, boolean enabled) {
        v.setFocusable(enabled);
        v.setFocusableInTouchMode(enabled);
        v.setClickable(enabled);
        v.setLongClickable(enabled);
        if (!enabled) {
            v.setOnTouchListener(fieldTouchListener);
        } else {
            v.setOnTouchListener(null);
        }
    }

    /**
     * Starts both loaders and registers for fixes, filling the fields (using the location only
     * when it is usable). It then shows the panel and listens to the overlay. After that it
     * decides which fields take input, passes the map centre and bounds to both suggestion
     * adapters, and restores the saved tab, which in turn builds and shows the popup.
     */
    @Override
    protected void onShow() {
        loaderManager.initLoader(BOOKMARK_LOADER_ID, null, this);
        loaderManager.initLoader(HISTORY_LOADER_ID, null, this);

        mapController.getLocationManager().addListener(this);
        locationKnown = getCurrentLocationPoint() != null;
        refreshFields(false, locationKnown);

        dialogManager.showTop(panel);
        routeOverlay.setVisible(true);
        routeOverlay.addListener(this);

        // Each side counts as consistent when a missing waypoint goes with empty text, or a
        // present waypoint with text. fromAllowed gates toField and toAllowed gates fromField; if
        // neither side is consistent, toField is enabled. Example: start set but from text empty
        // gives fromAllowed false. focusInputField then enables its own target anyway.
        boolean startFilled = routeOverlay.getStartWaypoint() == null ? true : false;
        boolean startEmpty = fromField.length() == 0 ? true : false;
        boolean endFilled = routeOverlay.getEndWaypoint() == null ? true : false;
        boolean endEmpty = toField.length() == 0 ? true : false;
        boolean fromAllowed = startFilled == startEmpty;
        boolean toAllowed = endFilled == endEmpty;
        if (!fromAllowed && !toAllowed) {
            fromAllowed = true;
        }
        setViewEnabled(fromField, toAllowed);
        setViewEnabled(toField, fromAllowed);
        focusInputField();

        // The model's position point is converted by CoordConversion.toLL before being passed,
        // together with the visible bounds, to both suggestion adapters.
        MapPosition state = mapController.getMapModel().getPosition();
        int x = state.pointX;
        int y = state.pointY;
        GeoPoint[] bounds = mapController.getMapModel().getBoundingRectLL(true);
        Point mc = new Point(x, y);
        GeoPoint ll = CoordConversion.toLL(mc);
        ((SuggestionsAdapter) fromField.getAdapter()).setLocation(ll, bounds);
        ((SuggestionsAdapter) toField.getAdapter()).setLocation(ll, bounds);

        // Defaults to the history tab. clearCheck followed by setChecked raises a check event even
        // when the saved tab was already checked, and that event builds the popup.
        int lastCheckedTab = PreferenceManager.getDefaultSharedPreferences(mapController.getContext()).getInt(PREF_CHECKED_TAB, R.id.search_results_button_history);
        tabGroup.clearCheck();
        View v = tabGroup.findViewById(lastCheckedTab);
        if (v instanceof RadioButton) {
            RadioButton checkedButton = (RadioButton) v;
            restoringTab = true;
            checkedButton.setChecked(true);
        }
        routeOverlay.setVisible(true);
        searchController.restoreFragment();
        // Resets routeBuilt and both recorded texts for this showing.
        routeBuilt = false;
        lastFromText = NO_MATCH_TOKEN;
        lastToText = NO_MATCH_TOKEN;
        MapApplication.reportEvent("route.appear");
    }

    /**
     * Targets A while the start waypoint is missing, otherwise B. It enables the target even if
     * onShow disabled it, moves the cursor to the end of the text, and asks for the soft keyboard
     * implicitly.
     */
    final void focusInputField() {
        Log.d("DialogManager", "updateInputCursor: " + routeOverlay.getStartWaypoint() + " " + routeOverlay.getEndWaypoint());
        AutoCompleteTextView target;
        if (routeOverlay.getStartWaypoint() == null) {
            target = fromField;
        } else {
            target = toField;
        }
        if (target != null) {
            setViewEnabled(target, true);
            target.requestFocus();
            if (target.getText() != null && target.getText().length() > 0) {
                target.setSelection(target.getText().length());
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void hide() {
        // The popup is dropped only while the dialog is showing, so the next tab check event
        // builds a new one.
        if (isShowing()) {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        }
        super.hide();
    }

    /**
     * Saves the checked tab id for onShow to restore (getCheckedRadioButtonId gives -1 when none
     * is checked). commit writes synchronously, then the popup is dropped.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapController.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_CHECKED_TAB, tabGroup.getCheckedRadioButtonId());
        editor.commit();

        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    private static final String PREF_CHECKED_TAB = "ru.yandex.yandexmapt.dialogs.ROUTE_BUILD_DIALOG.checked_tab";

    private boolean routeBuilt = false;
    InputMethodManager inputMethodManager;

    /**
     * Unregisters from location and overlay, closes search and the keyboard, and empties both
     * fields; the overlay waypoints are not touched here. The map-appear event then reports
     * whether the screen is landscape.
     */
    @Override
    public void onHidden() {
        waypointAdded = false;
        fromField.clearFocus();
        toField.clearFocus();
        mapController.getLocationManager().removeListener(this);
        searchController.dismissIfShown();
        inputMethodManager.hideSoftInputFromWindow(fromField.getWindowToken(), 0);
        clearFromField();
        clearToField();
        routeOverlay.removeListener(this);

        if (routeBuilt) {
        }
        MapApplication.sendEvent("map.appear", new HashMap<String, String>() {{
            put("landscape", String.valueOf(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
        }});
    }

    /**
     * Does nothing when there is no popup or while a marker is being placed. Otherwise the popup
     * fills the space below anchorView: a showing popup is moved in place, and a hidden one is
     * sized and then shown as a drop-down.
     */
    final void updatePopup() {
        if (popup != null && !waypointAdded) {
            if (popup.isShowing()) {
                popup.update(anchorView, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popup.showAsDropDown(anchorView);
            }
        }
    }

    @Override
    public void onRouteRequested(RouteBuildArgs buildArgs) {
        // ignore
    }

    @Override
    public void onRoutesLoaded(List<Route> routeList, RouteBuildArgs buildArgs) {
        // ignore
    }

    @Override
    public void onClear() {
        // ignore
    }

    @Override
    public void setLoading(boolean isLoading) {
        // ignore
    }

    /**
     * The change type carries the side: a change is ignored unless the waypoint is the overlay's
     * current start (ADDED) or end (REMOVED). The update is posted to the map view so field
     * changes run on the UI thread. A null waypoint clears its side only if that field's text is
     * already empty.
     */
    @Override
    public void onWaypointAdded(final RouteWaypoint waypoint, final WaypointChangeInfo type) {
        if (type == WaypointChangeInfo.WAYPOINT_ADDED && routeOverlay.getStartWaypoint() != waypoint) {
            return;
        }
        if (type == WaypointChangeInfo.WAYPOINT_REMOVED && routeOverlay.getEndWaypoint() != waypoint) {
            return;
        }

        mapController.getMapView().post(new Runnable() {
            public void run() {
                if (waypoint != null) {
                    applyWaypointText(waypoint);
                    showRouteIfReady();
                } else {
                    if (type == WaypointChangeInfo.WAYPOINT_ADDED && fromField.getText().toString().isEmpty()) {
                        clearFromField();
                    } else if (type == WaypointChangeInfo.WAYPOINT_REMOVED && toField.getText().toString().isEmpty()) {
                        clearToField();
                    }
                }
            }
        });
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    /**
     * Hides the overlay and resets the route unless the build args say routeType 1. It then
     * empties both fields and returns 0.
     */
    @Override
    public int onBackPressed() {
        routeOverlay.setVisible(false);
        RouteBuildArgs ra = routeOverlay.getBuildArgs();
        if (ra == null || ra.routeType != 1) {
            routeOverlay.resetRoute();
        }
        clearFromField();
        clearToField();
        return 0;
    }

    /**
     * Also passed as the mode to the route selection dialog in showRouteIfReady.
     */
    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public boolean allowsRouteOverlay() {
        return false;
    }

    /**
     * Both queries sort newest first by date; an unknown id yields a null loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        CursorLoader loader;
        switch (i) {
            case HISTORY_LOADER_ID:
                loader = new CursorLoader(context, RouteHistoryContract.CONTENT_URI, RouteHistoryContract.PROJECTION, null, null, "date DESC");
                break;
            case BOOKMARK_LOADER_ID:
                loader = new CursorLoader(context, LabelsContract.contentUri, LabelsContract.projection, null, null, "date DESC");
                break;
            default:
                loader = null;
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        swapCursor(cursorLoader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Routes each finished cursor to its adapter by loader id; changeCursor closes the cursor it
     * replaces.
     */
    public void swapCursor(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case BOOKMARK_LOADER_ID:
                bookmarkAdapter.changeCursor(data);
                break;
            case HISTORY_LOADER_ID:
                historyAdapter.changeCursor(data);
                break;
        }
    }

    /**
     * The focused field chooses the side, and if neither is focused nothing changes. The waypoint
     * gets its side's change type and the source type (2 history, 3 search, 4 bookmark), and
     * stores the name as its comment. That comment is the text applyWaypointText shows later for
     * types 2 to 4.
     */
    private void addPointFromSearch(GeoPoint geopoint, String address, int gcType) {
        RouteWaypoint currentA = routeOverlay.getStartWaypoint();
        RouteWaypoint currentB = routeOverlay.getEndWaypoint();
        if (fromField.isInputMethodTarget() || fromField.isFocused()) {
            RouteWaypoint waypoint = new RouteWaypoint(WaypointChangeInfo.WAYPOINT_ADDED, gcType, geopoint);
            waypoint.setComment(address);
            routeOverlay.setStartWaypoint(waypoint);
            setFromText(address, gcType);
        } else if (toField.isInputMethodTarget() || toField.isFocused()) {
            RouteWaypoint waypoint = new RouteWaypoint(WaypointChangeInfo.WAYPOINT_REMOVED, gcType, geopoint);
            waypoint.setComment(address);
            routeOverlay.setEndWaypoint(waypoint);
            setToText(address, gcType);
        }
    }

    @Override
    public void onRouteReady(Route route) {
        // ignore
    }

    @Override
    public Bundle getSavedState() {
        // Only existing waypoints are stored, each under its own key; restoreState reads them
        // back.
        Bundle state = new Bundle();
        if (routeOverlay.getStartWaypoint() != null) {
            state.putParcelable(FROM_POINT_KEY, routeOverlay.getStartWaypoint());
        }
        if (routeOverlay.getEndWaypoint() != null) {
            state.putParcelable(TO_POINT_KEY, routeOverlay.getEndWaypoint());
        }
        return state;
    }

    private static final String FROM_POINT_KEY = "from.point";
    private static final String TO_POINT_KEY = "to.point";

    /**
     * Each stored waypoint goes back into the overlay and its field. A missing key yields null and
     * is skipped.
     */
    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
        RouteWaypoint rp = args.getParcelable(FROM_POINT_KEY);
        if (rp != null) {
            routeOverlay.setStartWaypoint(rp);
            applyWaypointText(rp);
        }
        rp = args.getParcelable(TO_POINT_KEY);
        if (rp != null) {
            routeOverlay.setEndWaypoint(rp);
            applyWaypointText(rp);
        }
    }

    /**
     * Does nothing while a search runs, and does nothing for text that carries a ColoredSpan,
     * since such text is a chosen point rather than a query. Otherwise it closes the suggestion
     * drop-down and any shown results, then searches the raw text.
     */
    void searchFromField(AutoCompleteTextView field) {
        if (!searchController.isSearching()) {
            ColoredSpan spans[] = field.getText().getSpans(0, field.length(), ColoredSpan.class);
            if (spans != null && spans.length > 0) {
                Log.w("DialogManager", "not performing search, got already tokened text");
            } else {
                final String text = field.getText().toString();
                field.dismissDropDown();
                searchController.dismissIfShown();
                searchController.search(text);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any search still running from before the pause is cancelled.
        searchController.cancelSearch();
    }

    /**
     * send is true only when usability flips, either a usable fix after none or an unusable one
     * after a usable one. Only then do empty fields refresh their button state, and B always
     * passes enabled false. Example: the first usable fix with A empty sets locationKnown and
     * shows the location background on A.
     */
    @Override
    public void onFixUpdated(LocationFix location) {
        boolean send = false;
        if (!location.isReversing() && routeOverlay.isRoutingPossible(new GeoPoint(location.offsetX, location.offsetY))) {
            send = !locationKnown;
            locationKnown = true;
        } else {
            send = locationKnown;
            locationKnown = false;
        }
        if (send) {
            if (fromField.getText().length() == 0) {
                updateFieldState(fromField, toField, fromClearButton, locationKnown, false);
            }
            if (toField.getText().length() == 0) {
                updateFieldState(toField, fromField, toClearButton, false, false);
            }
        }
    }

    @Override
    public void onViewportChanged(int startX, int startY) {

    }

    /**
     * Hides both status marks and shows the spinner of the focused field. Both steps are posted to
     * fromField so they run on the UI thread in that order.
     */
    @Override
    public void onSearchStarted(SearchQuery query, boolean dontWait) {
        hideStatus();
        fromField.post(new Runnable() {
            @Override
            public void run() {
                if (fromField.hasFocus()) {
                    fromProgress.setVisibility(View.VISIBLE);
                } else if (toField.hasFocus()) {
                    toProgress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posted so the views change on the UI thread whatever thread the caller is on; the same holds
     * for showStatus and hideStatus.
     */
    private void hideProgress() {
        fromProgress.post(new Runnable() {
            @Override
            public void run() {
                fromProgress.setVisibility(View.GONE);
                toProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showStatus(final boolean fromFocus) {
        fromField.post(new Runnable() {
            @Override
            public void run() {
                if (fromFocus) {
                    fromStatus.setVisibility(View.VISIBLE);
                } else {
                    toStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideStatus() {
        fromField.post(new Runnable() {
            @Override
            public void run() {
                fromStatus.setVisibility(View.GONE);
                toStatus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The status mark goes on A if fromField has focus, otherwise on B, and both spinners are
     * hidden.
     */
    @Override
    public void onNoResults() {
        boolean fromFocus = fromField.hasFocus();
        showStatus(fromFocus);
        hideProgress();
    }

    @Override
    public void onDownloadError() {
        boolean fromFocus = fromField.hasFocus();
        showStatus(fromFocus);
        hideProgress();
    }

    /**
     * Stores the search and reports manual results as toponyms or organizations. When the search
     * holds exactly one address or exactly one organization, it is used directly as the active
     * side's point with type 3, and the results are closed.
     */
    @Override
    public void onSearchChanged(Search search) {
        this.currentSearch = search;
        hideProgress();
        final HashMap<String,String> map = new HashMap<String,String>();
        if (currentSearch != null && currentSearch.isAddressResult()) {
            map.put("results_type", "toponyms");
        } else {
            map.put("results_type", "organizations");
        }
        map.put("type", "manual");
        MapApplication.sendEvent("route.get-search-results", map);
        // single result. set it right away
        Address address = null;
        if (search.isAddressResult() && search.getAddressCount() == 1) {
            address = (Address) search.getAddresses().get(0);
        } else if (!search.isAddressResult() && search.getOrganizationCount() == 1) {
            address = (Address) search.getOrganizations().get(0);
        }
        if (address != null) {
            if (fromField.isInputMethodTarget() || fromField.isFocused()) {
                final String point = "A";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "suggest");
                }});
            } else {
                final String point = "B";
                MapApplication.sendEvent("route.select-point", new HashMap<String, String>(){{
                    put("point", point);
                    put("source", "suggest");
                }});
            }
            addPointFromSearch(address.getGeoPoint(), address.getLocality(), 3);
            searchController.dismissIfShown();
        }
    }

    /**
     * Reports automatic result updates; the result kind comes from the last search stored by
     * onSearchChanged.
     */
    @Override
    public void onItemsChanged(List<? extends Address> addressList, List<? extends Address> orgList) {
        final HashMap<String,String> map = new HashMap<String,String>();
        if (currentSearch != null && currentSearch.isAddressResult()) {
            map.put("results_type", "toponyms");
        } else {
            map.put("results_type", "organizations");
        }
        map.put("type", "automatic");
        MapApplication.sendEvent("route.get-search-results", map);
    }

    @Override
    public void onRouteUpdated(List<Route> routeList, RouteBuildArgs buildArgs) {
        // ignore
    }

    @Override
    public void onSearchCleared() {

    }

    /**
     * Writes the text into the focused field with the cursor at its end; if neither field is
     * focused, the text is dropped.
     */
    public void setSearchText(String s) {
        if (fromField.isInputMethodTarget() || fromField.isFocused()) {
            fromField.setText(s);
            fromField.setSelection(s.length());
        } else if (toField.isInputMethodTarget() || toField.isFocused()) {
            toField.setText(s);
            toField.setSelection(s.length());
        }
    }
}
