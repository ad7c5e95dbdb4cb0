/*
 * Links a search bar, a two-page ViewPager of lists and a radio-button tab group. It keeps the
 * selected page and the checked tab in step and turns taps on list rows into search-bar queries.
 * The constructor builds the pager adapter, registers as the bar's listener and wires the page and
 * tab listeners, then syncs the pager to the tabs. The history page's adapter is built from
 * loaderManager as it stands when that page is created, and setLoaderManager also starts the bar's
 * own suggestions. refreshPlaces and handleIntent refresh that history adapter, and both click
 * listeners log an analytics event before acting on the bar.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.gui.SearchBar;
import ru.yandex.yandexmapt.search.SearchQuery;

/** Initializes suggestions adapters, handles search bar & suggestion list interaction */
public class SearchBarPresenter implements SearchBarListener {
    SearchBar searchBar;
    Context context;
    ViewPager viewPager;
    /**
     * Page 0 is the category list and page 1 the suggestion list, matching the positions in
     * SearchPagerAdapter.instantiateItem.
     */
    private final int placesPage = 0, historyPage = 1;

    private View panelView = null;
    private MapActivity mapActivity;
    private MapController mapController;

    LoaderManager loaderManager;
    private SearchPagerAdapter pagerAdapter;

    /**
     * Set in the constructor just before the requested tab is checked. Every tab-change callback
     * resets it to false.
     */
    boolean ignoreNextCheck;
    InputMethodManager inputMethodManager;

    RadioGroup tabGroup;
    /**
     * Checking firstTabId shows the history page and checking secondTabId shows the places page,
     * in both listeners below.
     */
    int firstTabId, secondTabId;

    public SearchBarPresenter(final MapActivity mapActivity, final MapController mapController,
            final Context context, final View containerView, final SearchBar searchBar,
            final ViewPager viewPager, final RadioGroup viewGroup, final int firstTabId, final int secondTabId, final int selectedTabId) {
        this.mapActivity = mapActivity;
        this.mapController = mapController;
        this.panelView = containerView;
        this.context = context;
        this.searchBar = searchBar;
        this.tabGroup = viewGroup;
        this.viewPager = viewPager;
        this.firstTabId = firstTabId;
        this.secondTabId = secondTabId;

        this.pagerAdapter = new SearchPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(pageChangeListener);

        inputMethodManager = (InputMethodManager) mapActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        searchBar.setListener(this);

        viewGroup.setOnCheckedChangeListener(tabChangeListener);
        // Syncs the pager to whatever tab is already checked. If none is checked the id is -1,
        // which falls into the history branch.
        tabChangeListener.onCheckedChanged(viewGroup, viewGroup.getCheckedRadioButtonId());
        ignoreNextCheck = true;
        // If the requested tab is a different button, checking it fires the tab listener again,
        // which moves the pager and clears ignoreNextCheck. If the id isn't a RadioButton, nothing
        // is checked and the flag stays true until the next tab change.
        final View view = viewGroup.findViewById(selectedTabId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    /** @param query NULL if there's no query */
    public void updateQuery(final SearchQuery query) {
        Log.d("DialogManager", "SearchBarPresenter: update " + query);
        // Only a query of type 0 is shown in the bar; null or any other type empties it.
        if (query != null && query.getType() == 0) {
            searchBar.setSearchQuery(query);
        } else {
            searchBar.clearQuery();
        }
    }

    public void clearSearchBar() {
        searchBar.clearQuery();
    }

    public boolean isPanelVisible() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int page) {
            // Mirrors the page onto the tabs. The history branch checks only when another tab is
            // selected, and the places branch always sets its button, which changes nothing when
            // that button is already checked.
            if (page == historyPage) {
                if (tabGroup.getCheckedRadioButtonId() != firstTabId) {
                    final RadioButton historyButton = (RadioButton) tabGroup.findViewById(firstTabId);
                    historyButton.setChecked(true);
                }
            } else {
                final RadioButton placesButton = (RadioButton) tabGroup.findViewById(secondTabId);
                placesButton.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    AdapterView.OnItemClickListener suggestClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Expects a SuggestionsAdapter whose items are Cursors. The row text, its position and
            // the list size are logged, then recent entries are appended to the bar with true and
            // other suggestions are submitted as queries right away.
            final SuggestionsAdapter adapter = (SuggestionsAdapter) parent.getAdapter();
            final String suggest = adapter.convertToString((Cursor) adapter.getItem(position)).toString();
            final HashMap<String, String> params = new HashMap<>();
            params.put("text", suggest);
            params.put("string_number", String.valueOf(position));
            params.put("amount", String.valueOf(adapter.getCount()));
            MapApplication.sendEvent("suggest.open-history", params);
            if (adapter.isRecentAt(position)) {
                searchBar.appendSuggestion(suggest, true);
            } else {
                searchBar.submitQuery(suggest);
            }
        }
    };

    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            final CategoryItem item = (CategoryItem) parent.getAdapter().getItem(position);

            // An anonymous HashMap subclass fills the single name parameter with the title, while
            // the query submitted below is the item's description.
            MapApplication.sendEvent("search.open-category", new HashMap<String, String>() {{
                put("name", item.getTitle());
            }});

            searchBar.submitQuery(item.getDescription());
        }
    };

    private RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            // Any checked id other than secondTabId, including -1, leads to the history page.
            if (checkedId == secondTabId) {
                viewPager.setCurrentItem(placesPage);
            } else {
                if (viewPager.getCurrentItem() == historyPage) {
                    if (!ignoreNextCheck) {
                    }
                } else {
                    viewPager.setCurrentItem(historyPage);
                    if (!ignoreNextCheck) {
                    }
                }
            }
            ignoreNextCheck = false;
        }
    };

    /**
     * Refreshes the suggestion list only when that page has been created. It then converts the map
     * centre from a projected point to latitude/longitude and passes it to the bar with the
     * visible bounds, hands over mapController.getVoiceASR() as the pending query, and shows the
     * bar.
     */
    public void refreshPlaces() {
        if (pagerAdapter.getHistoryList() != null) {
            ((SuggestionsAdapter)pagerAdapter.getHistoryList().getAdapter()).refresh();
        }

        final MapPosition position = mapController.getMapModel().getPosition();
        final GeoPoint target = CoordConversion.toLL(new Point(position.pointX, position.pointY));
        final GeoPoint[] bounds = mapController.getMapModel().getBoundingRectLL(true);
        searchBar.setLocation(target, bounds);

        searchBar.setPendingQuery(mapController.getVoiceASR());

        searchBar.show();
    }

    public void collapseSearch() {
        searchBar.hideKeyboard();
    }

    /**
     * Stores the manager for history pages created after this call, and gives the bar the activity
     * before it starts its suggestions with the same manager.
     */
    public void setLoaderManager(final LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
        searchBar.setActivity(mapActivity);
        searchBar.initSuggestions(loaderManager);
    }

    @Override
    public boolean handleIntent(Intent intent) {
        this.mapActivity.runSearchIntent(intent);
        ((SuggestionsAdapter)pagerAdapter.getHistoryList().getAdapter()).refresh();
        return true;
    }

    @Override
    public void onCancel() {
        clearSearchBar();
    }
}
