/*
 * Builds the search dialog from a layout and wires the search bar, a view pager and a radio group
 * of tabs into a SearchBarPresenter that drives them. The last checked tab is read from default
 * shared preferences on construction and saved again in onStop. After construction and after each
 * refresh, a one-shot LayoutWaitListener sizes the search bar's drop-down to the content view.
 * Between onStart and onStop the dialog is registered as a map listener, though every map callback
 * is empty.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioGroup;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.gui.SearchBar;
import ru.yandex.yandexmapt.search.SearchQuery;

/**
 * Dialog hosting the search bar and the search tabs.
 */
public class SearchDialog extends Dialog implements OnMapListener {
    public static final String DIALOG_TAG = "search_dialog";

    /**
     * Activity
     */
    final MapActivity activity;

    /**
     * Search bar instance
     */
    final SearchBar searchBar;

    /**
     * Map Controller instance
     */
    private MapController mapController;

    private ViewPager pager;

    private SearchBarPresenter tabsController;
    private RadioGroup tabGroup;

    /**
     * Preference key under which onStop saves the checked tab's view id and the constructor reads
     * it back.
     */
    private static final String CHECKED_TAB_KEY = "ru.yandex.yandexmapt.SearchDialog.checked_tab";

    /**
     *
     * @param activity Activity object
     * @param mapController Controller of MapView
     * @param loaderManager Loader manager for the search tabs
     */
    public SearchDialog(MapActivity activity, MapController mapController,
            LoaderManager loaderManager) {
        super(mapController.getContext(), 2131361997);
        this.activity = activity;
        this.mapController = mapController;
        setOwnerActivity(activity);
        setContentView(2130903185);

        View contentRoot = findViewById(R.id.search_content_root);

        searchBar = (SearchBar) contentRoot.findViewById(R.id.search_autocomplete_field);
        searchBar.setSuggestsEnabled(false);
        ((EditText) contentRoot.findViewById(R.id.search_input)).setHint(2131296754);

        pager = (ViewPager) findViewById(R.id.pager);
        tabGroup = (RadioGroup) contentRoot.findViewById(R.id.search_radio_group);

        // When nothing has been saved yet, the places tab starts checked.
        final int checkedId = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getInt(CHECKED_TAB_KEY, R.id.search_tab_places);
        tabsController = new SearchBarPresenter(
                activity,
                mapController,
                mapController.getContext(),
                contentRoot,
                searchBar,
                pager,
                tabGroup,
                R.id.search_tab_text,
                R.id.search_tab_places,
                checkedId);
        tabsController.setLoaderManager(loaderManager);

        // contentView must be assigned before waitForLayout, which registers nothing while it is
        // null.
        contentView = findViewById(R.id.search_placeholders);

        waitForLayout();
    }

    /**
     * Re-sizes the drop-down on the next layout pass, for example after the content under the
     * search bar changes size.
     */
    public void refresh() {
        waitForLayout();
    }

    private void waitForLayout() {
        if (contentView != null) {
            final ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            // Adding a listener to an observer that is no longer alive throws, so the registration
            // is skipped in that case.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new LayoutWaitListener(this));
            }
        }
    }

    /**
     * Search view ignore this call
     */
    @Override
    public boolean onSearchRequested(){
        // Returning false reports that no search was started, so the search key does nothing while
        // the dialog is open.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeMapListener in onStop, so the dialog receives map events only while it
        // is started.
        this.mapController.addMapListener(this);
        tabsController.refreshPlaces();
        MapApplication.reportEvent("search.appear");
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.mapController.removeMapListener(this);

        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(
                getContext()).edit();
        // Saved so the next dialog opens on the same tab; commit writes synchronously.
        preferences.putInt(CHECKED_TAB_KEY, tabGroup.getCheckedRadioButtonId());
        preferences.commit();

        tabsController.collapseSearch();

        // The closing event carries the current orientation through OrientationParams.
        MapApplication.sendEvent("map.appear", new OrientationParams(this));
    }

    public void setQuery(SearchQuery query) {
        tabsController.updateQuery(query);
    }

    @Override @Callback2
    public void onMapActionEvent(MapEvent event) {}
    @Override @Callback2
    public void onCameraCenterStateChanged(boolean mapActivity) {}
    @Override @Callback2
    public void onCameraRotateModeChanged(int mode) {}
    @Override @Callback2
    public void onCameraAzimuthChanged(float mapAzimuth) {}

    /**
     * View of Tabs and ListView
     */
    final View contentView;

}
