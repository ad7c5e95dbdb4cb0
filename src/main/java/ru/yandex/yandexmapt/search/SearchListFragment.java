/*
 * Search results come from the Search, location, SearchWindow and nearby flag passed in the
 * arguments. onCreate reads them before onCreateView builds the pager, one header per list and,
 * when MapUiUtils.isCisCountry is true, an add-organization panel. showAtAnchor supplies the
 * anchor view that onCreateDialog and updateWindowPosition use to attach and place the window. A
 * GeoSearcher created lazily with a weak reference back to the fragment fetches further pages. Its
 * replies land in onResultReceived or onCleared, get appended to the shared Search, and trigger
 * adapter refreshes posted to the handler made in onAttach.
 */
package ru.yandex.yandexmapt.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.WebActivity;
import ru.yandex.yandexmapt.search.protocol.GeoSearcher;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

import unnamed.AddressAdapter;
import unnamed.OrganizationAdapter;
import unnamed.ResultsListener;
import unnamed.SearchListener2;
import unnamed.SearchResultsPagerAdapter;
import unnamed.MapUiUtils;

/**
 * Dialog that lists search results in two pages, addresses and organizations, placed under an
 * anchor view. It fetches further result pages when a list is scrolled to its end and idle, and it
 * receives the results itself as the SearchListener2.
 */
public class SearchListFragment extends DialogFragment implements AdapterView.OnItemClickListener, SearchListener2 {
    public static final String TAG = "SearchListFragment";

    ViewPager viewPager;

    RadioGroup tabGroup;

    /**
     * Radio button ids indexed by pager position: 0 is the address tab and 1 the organization tab.
     * Both the page change listener and the tab listener index into it.
     */
    int[] pageIds;

    /**
     * Read from the arguments. When non-null, it is sent in the add-organization request as
     * longitude, then latitude, joined by a comma.
     */
    public GeoPoint myLocation;

    Search search;

    SearchWindow searchWindow;

    /**
     * Created on the first fetch and destroyed in onPause. Its getSearchMode tells
     * onResultReceived and onCleared which kind of reply they are handling.
     */
    private GeoSearcher geoSearcher;

    private ResultsListener itemClickListener;
    
    public View.OnClickListener clickListener;

    /**
     * Created in onAttach, which runs on the main thread, so posted runnables run there. It
     * carries adapter refreshes, progress view changes and the re-show in updateAnchor.
     */
    private Handler handler;

    /**
     * Set by showAtAnchor. While it is null, onCreateDialog hides the fragment and
     * updateWindowPosition leaves the window where it is.
     */
    private View anchorView;

    private boolean pending;

    /**
     * While true, onResultReceived drops replies after resetting its flags. Each fetch clears it,
     * and callers can set it through setIgnoringResults.
     */
    private boolean ignoreResults;

    /**
     * Chooses which GeoSearcher request fetchNearbyPage sends.
     */
    private boolean nearby;

    /**
     * Offset sent with fetchWindowPage: the Search's address count at the moment of the fetch.
     */
    private int addressPage;

    /**
     * Offset sent with fetchNearbyPage: the Search's organization count at the moment of the
     * fetch.
     */
    private int nearbyPage;

    /**
     * Set by onCleared and cleared by onResultReceived. While it is set, a fetch starts without
     * showing its progress view.
     */
    private boolean searchFailed;

    /**
     * Set when the Search reports zero organizations, either in onCreateView when the add panel
     * exists or after a reply in onAddressResult. It stops the scroll listener from calling
     * fetchNearbyPage.
     */
    boolean addressExhausted = false;

    /**
     * Set in onOrganizationsResult when the Search's address total is zero. It stops the scroll
     * listener from calling fetchWindowPage.
     */
    boolean organizationExhausted = false;

    private View addressHeader;

    private View organizationHeader;

    SearchResultsPagerAdapter pagerAdapter;

    protected TextView addOrganizationButton;

    View addOrganizationPanel;

    View addressProgress;

    View organizationProgress;
    
    public static final int LIST_ADDRESS = 1;
    
    public static final int LIST_ORGANIZATION = 2;

    public static final int FLAG_ADDRESS = 1;

    public static final int FLAG_ORGANIZATION = 1 << 1;

    public static final int FLAG_ALL = 1 << 2;

    /**
     * True from the moment the scroll listener starts a fetch until a reply or error arrives or
     * the fragment pauses. It keeps a second request from starting meanwhile.
     */
    boolean loading = false;

    /**
     * Latched true by onScroll and reset only when a reply or error arrives. Scrolling back up
     * does not clear it.
     */
    boolean atScrollEnd = false;

    boolean hasAddButton = false;

    /**
     * Reused buffer that getLocationInWindow fills on each position update.
     */
    int[] anchorLocation = new int[2];

    int[] spareLocation = new int[2];

    private Rect visibleFrame = new Rect();

    /**
     * Keeps the radio tabs in step when the user swipes the pager. It is registered only when the
     * adapter has more than one page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tabGroup.check(pageIds[position]);
        }
        

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // A fetch starts only once the list has reached its end, no request is in flight, and
            // scrolling has come to rest.
            if (atScrollEnd && !loading) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // On the page the adapter reports as its address page, fetchWindowPage runs
                    // unless organizationExhausted is set. On its organization page,
                    // fetchNearbyPage runs unless addressExhausted is set. Setting loading first
                    // keeps later idle events from starting another request.
                    if (canLoadMore(SearchListFragment.this) && !organizationExhausted) {
                        loading = true;
                        fetchWindowPage();
                    } else if (hasMoreForCurrentTab() && !addressExhausted) {
                        loading = true;
                        fetchNearbyPage();
                    }
                    // Reported on every idle-at-end event while not loading, even when neither
                    // branch started a fetch.
                    MapApplication.reportEvent("search.fetch-next-page");
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // if not empty and last visible == total count then mark as at scroll end
            if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                if (!atScrollEnd) {
                    atScrollEnd = true;
                }
            }
        }
    };

    /**
     * Maps the checked radio id to a pager position: the first id goes to page 0 and any other id
     * to page 1.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == pageIds[0]) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced without a null check.
        search = getArguments().getParcelable("search.obj");
        myLocation = getArguments().getParcelable("search.my.location");
        searchWindow = getArguments().getParcelable("search.window.object");
        nearby = getArguments().getBoolean("search.nearby", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.search_list_window, container, false);

        viewPager = (ViewPager) layout.findViewById(R.id.searchPager);
        tabGroup = (RadioGroup) layout.findViewById(R.id.searchTabs);

        // Each list gets its own header, and each header holds its own progress view. Other
        // classes reach them through the static getters below.
        addressHeader = createHeaderView();
        organizationHeader = createHeaderView();

        addressProgress = addressHeader.findViewById(R.id.listProgress);
        organizationProgress = organizationHeader.findViewById(R.id.listProgress);

        // The assignment records whether the add panel exists. onAddressResult checks this flag
        // before showing the panel later.
        if (hasAddButton = MapUiUtils.isCisCountry(getActivity())) {
            addOrganizationPanel = addressHeader.findViewById(R.id.add_organization_panel);
            addOrganizationButton = (Button) addOrganizationPanel.findViewById(R.id.notif_activate_button);
            addOrganizationButton.setText(R.string.add_org_action);
            addOrganizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();

                    if (activity != null) {
                        HashMap<String, String> params = new HashMap<String, String>();

                        if (myLocation != null) {
                            params.put("geolocation", myLocation.getLon() + "," + myLocation.getLat());

                        }

                        // Opens a web screen with the location params, then marks a hosting
                        // SearchListActivity as finished.
                        WebActivity.startWithParams(
                                activity,
                                activity.getString(R.string.address_github_url),
                                "org-serp",
                                "business_add",
                                params
                        );

                        if (getActivity() instanceof SearchListActivity) {
                            ((SearchListActivity)getActivity()).finished = true;
                        }

                        MapApplication.reportEvent("search.add-organization");

                    }
                }
            });

            // With no organizations at all, the panel is shown at once. addressExhausted is set so
            // the organization page never asks for more results.
            if (search.getOrganizationTotal() == 0) {
                addressExhausted = true;
                addOrganizationPanel.setVisibility(View.VISIBLE);
            } else {
                addOrganizationPanel.setVisibility(View.GONE);
            }
        }

        // Both progress views start invisible but keep their layout space. Later code hides them
        // with GONE instead.
        addressProgress.setVisibility(View.INVISIBLE);
        organizationProgress.setVisibility(View.INVISIBLE);

        pagerAdapter = new SearchResultsPagerAdapter(this, search);

        viewPager.setAdapter(pagerAdapter);

        // With a single page the tabs are hidden and no page change listener is registered.
        if (pagerAdapter.getCount() == 1) {
            tabGroup.setVisibility(View.GONE);
        } else {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
        // Filled before the tab listener is set and a tab is clicked below, because both listeners
        // read this array.
        pageIds = new int[2];
        pageIds[0] = R.id.addressResult;
        pageIds[1] = R.id.organizationResult;

        tabGroup.setOnCheckedChangeListener(checkedListener);

        // performClick checks the tab, which fires checkedListener and moves the pager. The
        // address tab is the default when the argument is absent.
        if (getArguments().getBoolean("search.is.addr.list", true)) {
            tabGroup.findViewById(R.id.addressResult).performClick();
        } else {
            tabGroup.findViewById(R.id.organizationResult).performClick();
        }

        return layout;
    }

    /**
     * Static accessors that let other classes read this fragment's private header views and scroll
     * listener.
     */
    public static View getOrganizationHeader(SearchListFragment object) {
        return object.organizationHeader;
    }

    public static AbsListView.OnScrollListener getScrollListener(SearchListFragment object) {
        return object.scrollListener;
    }

    public static View getAddressHeader(SearchListFragment object) {
        return object.addressHeader;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Positioning is repeated here and on configuration changes, because the anchor location
        // and the screen height can differ after either.
        updateWindowPosition();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateWindowPosition();

    }

    // places the dialog window right below the anchor view, stretched to the bottom of the screen
    private void updateWindowPosition() {
        if (anchorView != null) {

            int height = anchorView.getHeight();

            anchorView.getLocationInWindow(anchorLocation);
            anchorView.getWindowVisibleDisplayFrame(visibleFrame);

            Dialog dialog = getDialog();

            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.x = anchorLocation[0];
                // For an anchor at window y 120 with height 80 on a 1920-pixel-tall display, the
                // dialog starts at y 200 and is 1920 - 200 = 1720 pixels tall.
                params.y = anchorLocation[1] + height;
                params.flags |= 0x60020;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = anchorView.getContext().getResources().getDisplayMetrics().heightPixels - params.y;

                getDialog().getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

        // With an anchor, the dialog becomes a panel window bound to the anchor's window token.
        // Without one, the fragment is hidden as soon as its dialog is made.
        if (anchorView != null) {
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            attributes.token = anchorView.getWindowToken();
        } else {
            getFragmentManager().beginTransaction().hide(this).commit();
        }

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The searcher is destroyed and its reference cleared, so the next fetch creates a fresh
        // one.
        if (geoSearcher != null) {
            geoSearcher.destroy();
            geoSearcher = null;
        }
        // A fetch cut off by the pause is forgotten: loading is cleared so scrolling can start a
        // new fetch after resume, and both progress views are hidden.
        if (loading) {
            loading = false;
            addressProgress.setVisibility(View.GONE);
            organizationProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        handler = new Handler();

        Log.d(TAG, "onAttach");
    }

    private View createHeaderView() {
        // Needs an attached activity. The layout is inflated with no parent, so it gets no parent
        // layout params until it is added to a list.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.search_list_header, null);
        ((TextView)header.findViewById(R.id.header_text)).setText(getResources().getString(R.string.address_linked));
        return header;
    }

    public void showAtAnchor(final View anchorView, final FragmentManager fragmentManager, final String tag) {
        // show only commits a transaction, which runs later, so anchorView is set here before
        // onCreateDialog reads it.
        show(fragmentManager, tag);
        this.anchorView = anchorView;
    }

    public void updateAnchor(final View anchorView, final String tag) {
        Log.d(TAG, "updateAnchor: " + anchorView);
        // Removes this fragment, then re-shows it with the new anchor from a runnable posted after
        // the removal commit. Both the fragment manager and the handler require the fragment to be
        // attached when this is called.
        final FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().remove(SearchListFragment.this).commit();

        handler.post(new Runnable() {
            @Override
            public void run() {
                showAtAnchor(anchorView, fragmentManager, tag);
            }
        });
    }

    /**
     * isCurrentTabLoadable is true on the adapter's address page and hasMoreForCurrentTab on its
     * organization page. The scroll listener uses them to choose which fetch to run.
     */
    private boolean isCurrentTabLoadable() {
        return pagerAdapter.isAddressPage(viewPager.getCurrentItem());
    }

    final boolean hasMoreForCurrentTab() {
        return pagerAdapter.isOrganizationPage(viewPager.getCurrentItem());
    }

    public static boolean canLoadMore(SearchListFragment object) {
        return object.isCurrentTabLoadable();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View page, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // A list with headers reports a HeaderViewListAdapter, so the wrapped adapter is checked.
        // A bare AddressAdapter or OrganizationAdapter answers directly.
        boolean isAddressPage = adapter instanceof AddressAdapter || adapter instanceof OrganizationAdapter
                ? adapter instanceof AddressAdapter
                : adapter instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof AddressAdapter;
        final Address address = pagerAdapter.getAddress(position);

        // Analytics are sent only when SearchListActivity is the host. For an Organization, the
        // first alias becomes the category when any alias exists. The name is put last, so it
        // always ends up as the address locality, replacing the empty name set for plain
        // addresses.
        if (getActivity() instanceof SearchListActivity) {
            MapApplication.sendEvent("search.show-place-card", new HashMap<String, String>() {{
                put("source", "serp");
                put("action", "tap");

                if (address instanceof Organization) {
                    Organization organization = (Organization) address;

                    put("toponym", "false");

                    if (organization.getAliases().size() > 0) {
                        put("category", organization.getAliases().get(0));
                    }
                    put("oid", organization.getKey());
                    put("advertisement", String.valueOf(organization.isChecked()));

                } else {
                    put("toponym", "true");
                    put("category", "");
                    put("oid", "");
                    put("name", "");
                    put("advertisement", "");

                }

                put("name", address.getLocality());
            }});



        }

        // Passes the chosen address and whether it came from the address list.
        if (itemClickListener != null) {
            itemClickListener.onAddressChecked(address, isAddressPage);
        }
    }

    /**
     * Requests more results inside the search window, using the Search's current address count as
     * the offset. For example, after 10 addresses the request starts at 10. Clearing ignoreResults
     * lets the reply through.
     */
    final void fetchWindowPage() {
        if (!searchFailed && !organizationExhausted) {
            organizationProgress.setVisibility(View.VISIBLE);
        }
        addressPage = search.getAddressCount();
        ignoreResults = false;

        if (geoSearcher == null) {
            geoSearcher = new GeoSearcher(new WeakReference<SearchListener2>(this));
        }

        geoSearcher.searchAdditionalResultsAt(search.getQuery(), searchWindow, addressPage);

    }

    /**
     * Uses the Search's organization count as the offset. The nearby flag picks between the
     * nearby-organizations request and the plain additional-results request.
     */
    final void fetchNearbyPage() {
        if (!searchFailed && !addressExhausted) {
            addressProgress.setVisibility(View.VISIBLE);
        }
        nearbyPage = search.getOrganizationCount();
        ignoreResults = false;

        if (geoSearcher == null) {
            geoSearcher = new GeoSearcher(new WeakReference<SearchListener2>(this));
        }

        if (nearby) {
            geoSearcher.searchAdditionalNearbyOrganizations(search.getQuery(), searchWindow, nearbyPage);
        } else {
            geoSearcher.searchAdditionalResults(search.getQuery(), searchWindow, nearbyPage);
        }
    }

    /**
     * Called after a mode 2 reply and updates the adapter's organization list. Posting moves the
     * update onto the main thread.
     */
    private void refreshAddresses() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.updateOrganizations();
            }
        });

    }
    
    /**
     * Called after a mode 4 reply and updates the adapter's address list on the main thread.
     */
    private void refreshOrganizations() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.updateAddresses();
            }
        });
    }


    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isIgnoringResults() {
        return ignoreResults;
    }

    public void setIgnoringResults(boolean ignoreResults) {
        this.ignoreResults = ignoreResults;
    }

    public ResultsListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ResultsListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Handles mode 4 replies by appending them to the Search's addresses at the window's zoom
     * level, or 0 when there is no window. A zero address total marks the list exhausted and hides
     * its progress view.
     */
    private void onOrganizationsResult(SearchResult result) {
        search.appendAddresses(result, searchWindow != null ? searchWindow.getZoomLevel() : 0);

        if (search.getAddressTotal() == 0) {
            organizationExhausted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    organizationProgress.setVisibility(View.GONE);
                }
            });
        }

        refreshOrganizations();
        
    }

    /**
     * Handles mode 2 replies by appending them to the Search's organizations. A zero organization
     * total marks the list exhausted, hides its progress view and shows the add panel when one
     * exists.
     */
    private void onAddressResult(SearchResult result) {
        search.appendOrganizations(result, searchWindow != null ? searchWindow.getZoomLevel() : 0);

        if (search.getOrganizationTotal() == 0) {
            addressExhausted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addressProgress.setVisibility(View.GONE);
                    if (SearchListFragment.this.hasAddButton) {
                        addOrganizationPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        refreshAddresses();
        
    }

    @Override
    public void onQueryChanged(SearchQuery query, boolean isFinal) {
    }

    @Override
    public void onCleared() {
        loading = false;
        atScrollEnd = false;
        searchFailed = true;
        // Without a searcher, the mode is unknown, so only the flags are reset.
        if (geoSearcher == null) {
            Log.e(TAG, "Assert. geoSearcher = null");
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null) {
            Log.w(TAG, "fragment is already deattached");
        } else if (activity != null) {

            Toast.makeText(activity, R.string.no_geocoder_results, Toast.LENGTH_SHORT).show();

            // The progress view hidden follows the searcher's mode, matching the routing in
            // onResultReceived.
            switch (geoSearcher.getSearchMode()) {
                case 2:
                    addressProgress.setVisibility(View.GONE);

                    break;
                case 4:
                    organizationProgress.setVisibility(View.GONE);
                    break;
                default:
                    Log.e(TAG, "onSearchError()[unexpected mode]");
                    break;
            }
        }
    }

    @Override
    public void onResultReceived(SearchResult result, SearchQuery query) {
        // Flags are reset before the ignore check, so even a dropped reply frees the list to fetch
        // again.
        loading = false;
        atScrollEnd = false;
        searchFailed = false;

        if (!ignoreResults) {
            if (geoSearcher == null) {
                Log.e(TAG, "Assert. geoSearcher = null");
                return;
            }

            // Mode 2 goes to onAddressResult and mode 4 to onOrganizationsResult. Any other mode
            // is logged and the reply dropped.
            switch (geoSearcher.getSearchMode()) {
                case 2:
                    onAddressResult(result);

                    break;
                case 4:
                    onOrganizationsResult(result);

                    break;
                default:
                    Log.e(TAG, "onSearchResults()[unexpected mode]");
                    break;
            }
        }
    }
}
