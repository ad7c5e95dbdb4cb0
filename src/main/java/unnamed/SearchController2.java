/*
 * Runs map searches and keeps their results on the map overlay and in the panel callbacks. Three
 * GeoSearchers feed it through their own listener objects: the main one for text queries, the
 * secondary one for object-id lookups, and the quiet one, whose pages are merged into the current
 * search. Results become a Search held in search. Overlay and camera work runs as Runnables posted
 * to handler or view. cancel() destroys and nulls the searchers, which turns later listener
 * callbacks into no-ops; createSearchers must run again before another search.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.House;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchListActivity;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.SearchWindow;
import ru.yandex.yandexmapt.search.protocol.GeoSearcher;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

/**
 * Performs searches and manages results.
 */
public class SearchController2 implements OnMapListener {
    public static final int SEARCH_COLOR = 0xff424242;
    public static final int MAX_ZOOM = 6;
    /**
     * Debug tag
     */
    private static final String TAG = "SeacrhController";

    /**
     * Context of an application
     */
    Context context;

    /**
     * Map controller instance
     */
    MapController mapController;

    /**
     * Search window of the last request.
     */
    private SearchWindow searchWindow;

    /**
     * Handle visual representation of search
     */
    SearchOverlay overlayLayer;

    /**
     * Object for operate with server
     */
    GeoSearcher mainSearcher;

    /**
     * Restarted by refreshQuietSearch. Its results are merged into an existing search rather than
     * replacing it.
     */
    GeoSearcher quietSearcher;

    /**
     * Used for object-id queries; its results go to handleSearchResults.
     */
    GeoSearcher secondarySearcher;

    /**
     * Current search result
     */
    Search search;

    /**
     * Kept out of the re-added items when applyResultsToSearch updates a cached query. It is set
     * only from outside, through setSelectedAddress.
     */
    private Address selectedAddress;

    /**
     * Items waiting for a balloon; onMapActionEvent shows each one on message 3 or 9 and then
     * clears the list.
     */
    ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

    /**
     * While true, refreshQuietSearch starts no new quiet search.
     */
    private boolean ignoreResults = false;

    /**
     * GeoSearchers receive only weak references to these listeners, so these fields are what keep
     * the listeners alive for the controller's lifetime.
     */
    SearchListener2 mainListener = new MainSearchListener(this);
    SearchListener2 quietListener = new QuietSearchListener(this);
    SearchListener2 secondaryListener = new SecondarySearchListener(this);

    /**
     * Created in the constructor, so posted tasks run on the constructing thread's Looper; that
     * thread must have one.
     */
    private Handler handler;

    private SearchQuery query;

    /**
     * Panel callbacks, notified in registration order; the listener and task classes iterate this
     * list directly.
     */
    List<SearchPanelCallback> listeners;
    View view;

    /**
     * Clears leftover overlay items and creates the searchers at once, so a search can start right
     * after construction. Map events are subscribed only when query is non-null, which is why
     * onMapActionEvent can read query without a null check.
     */
    public SearchController2(View view, MapController mapController, SearchOverlay overlayLayer,
            SearchQuery query) {
        this.view = view;
        context = mapController.getContext();
        this.mapController = mapController;
        this.query = query;
        this.overlayLayer = overlayLayer;
        listeners = new ArrayList<SearchPanelCallback>();
        overlayLayer.clearOverlayItems();
        handler = new Handler();
        if (query != null) {
            mapController.addMapListener(this);
        }
        createSearchers();
    }

    /**
     * Destroys each searcher and nulls its field. The listener classes test these fields, so any
     * result still in flight is ignored afterwards. A second call finds nulls and does nothing.
     */
    public void cancel() {
        if (mainSearcher != null) {
            mainSearcher.destroy();
            mainSearcher = null;
        }
        if (quietSearcher != null) {
            quietSearcher.destroy();
            quietSearcher = null;
        }
        if (secondarySearcher != null) {
            secondarySearcher.destroy();
            secondarySearcher = null;
        }
    }

    /**
     * Pairs each searcher with its own listener object; each listener class checks its matching
     * controller field to decide whether a callback still counts.
     */
    public void createSearchers() {
        mainSearcher = new GeoSearcher(new WeakReference<SearchListener2>(mainListener));
        quietSearcher = new GeoSearcher(new WeakReference<SearchListener2>(quietListener));
        secondarySearcher = new GeoSearcher(new WeakReference<SearchListener2>(secondaryListener));
    }

    /**
     * Requires a non-null query. The view is deselected until results arrive.
     */
    public void startSearch() {
        setViewSelected(false);
        switch (query.getType()) {
            case 0:
                // Only type 0 stores its window, which refreshQuietSearch later compares against.
                // Type 1 uses a throwaway window, and any other type is only logged.
                searchWindow = createSearchWindow(false);
                mainSearcher.searchWithQuery(query, searchWindow,
                        0,
                        0);
                break;
            case 1:
                secondarySearcher.searchByOid(query, createSearchWindow(false));
                break;
            default:
                Log.e(TAG, String.format("Unexpected query type: %d", query.getType()));
        }
    }
    
    /**
     * Installs an already built search. Modes 1, 4 and 5 place addresses and modes 2 and 3 place
     * organizations, each through a posted ShowAddressesTask. Afterwards the overlay is shown, the
     * view selected and every callback notified.
     */
    public void showSearch(Search search) {
        this.search = search;
        switch (search.getSelectionMode()) {
            case 1:
                showAddresses(search.getAddresses());
                break;
            case 2:
                showAddresses(search.getOrganizations());
                break;
            case 3:
                showAddresses(search.getOrganizations());
            default:
                Log.d("SearchController", "Search: mapType: " + search.getSelectionMode());
                break;
            case 4:
                showAddresses(search.getAddresses());
                break;
            case 5:
                showAddresses(search.getAddresses());
                break;
        }
        overlayLayer.setVisible(true);
        setViewSelected(true);
        
        for (SearchPanelCallback o : listeners) {
            o.onSearchChanged(search);
        }
    }

    /**
     * Builds a window from the first two points of the map model's bounding rectangle, the current
     * zoom and the current layer's request name. The rectangle covers only the visible part when
     * visibleOnly is true.
     */
    private SearchWindow createSearchWindow(boolean visibleOnly) {
        Point[] coordinates = mapController.getMapModel().getBoundingRectXY(visibleOnly);

        MapPosition position = mapController.getMapModel().getPosition();

        return new SearchWindow(coordinates[0], coordinates[1], position.zoom,
                mapController.getCurrentMapLayer().requestName);
    }

    private GeoPoint currentLocation() {
        LocationFix info = mapController.getLocationManager().getLocation();
        // Null while the location fix is reversing; otherwise the fix offsets become the point.
        return !info.isReversing() ? new GeoPoint(info.offsetX, info.offsetY) : null;
    }

    /**
     * Does nothing when the controller was built without a view.
     */
    public void setViewSelected(boolean selected) {
        if (view != null) {
            view.post(new SelectedStateTask(this, selected));
        }
    }

    /**
     * Update the overlay with new addresses
     * 
     * @param list list of addresses to add to overlay
     */
    private void showAddresses(final List<? extends Address> list) {
        handler.post(new ShowAddressesTask(this, list));
    }

    /**
     * The highlight and icon refresh happen immediately; the overlay and camera work is posted.
     */
    private void showOrganization(Organization organization) {
        organization.setHighlighted(true);

        overlayLayer.updateAddressIcon((Address) organization);

        handler.post(new ShowOrganizationTask(this, organization));
    }

    /**
     * Rebuilds the overlay around one address. It clears the overlay, applies the house if given,
     * moves the address to the end of its list and re-adds every item of the active list. For
     * example, addresses [A, B, C] with B selected become [A, C, B]; an address not yet in the
     * list is simply appended.
     */
    public void selectAddress(Search search, Address address, House house) {
        this.search = search;
        overlayLayer.clearOverlayItems();
        // A house replaces the address location and becomes the search's selected address. Without
        // a house, the search's selection is left as it was.
        if (house != null) {
            address.setHouse(house);
            search.setSelectedAddress(address);
            address.setGeoPoint(house.getLocation());
        }

        if (address instanceof Organization) {
            search.getOrganizations().remove(address);
            search.getOrganizations().add((Organization) address);
        } else {
            search.getAddresses().remove(address);
            search.getAddresses().add(address);
        }

        // Which list is drawn depends on isAddressResult, not on the list the address was moved
        // within.
        if (search.isAddressResult()) {
            for (Address a : search.getAddresses()) {
                overlayLayer.updateAddressIcon(a);
                overlayLayer.addOverlayItem(a);
            }
        } else {
            for (Organization a : search.getOrganizations()) {
                overlayLayer.updateAddressIcon((Address) a);
                overlayLayer.addOverlayItem(a);
            }
        }
        for (SearchPanelCallback o : listeners) {
            o.onSearchChanged(search);
        }

        overlayLayer.setVisible(true);
    }

    /**
     * Modes 1 and 4 and any unknown mode use addresses; modes 2 and 3 use organizations.
     */
    private List<? extends Address> getAddressList() {
        List<? extends Address> itemList = null;
        switch (search.getSelectionMode()) {
            case 1:
            case 4:
                itemList = search.getAddresses();
                break;
            case 2:
            case 3:
                itemList = search.getOrganizations();
                break;
            default:
                itemList = search.getAddresses();
        }
        return itemList;
    }

    /**
     * Works out which items to add to the overlay: the active list minus newSelectedItems.
     * applyResultsToSearch passes the list from before the append, so only appended items remain.
     * For example, [A, B] growing to [A, B, C, D] leaves [C, D].
     */
    private void updateList(boolean preserveHiddenBallon,
            List<? extends Address> oldSelectedItems,
            List<? extends Address> newSelectedItems) {
        List<Address> items;
        switch (search.getSelectionMode()) {
            case 1:
            case 4:
                items = new ArrayList<Address>(search.getAddresses());
                break;
            case 2:
            case 3:
                items = new ArrayList<Address>(search.getOrganizations());
                break;
            default:
                items = new ArrayList<Address>(search.getAddresses());
        }
        items.removeAll(newSelectedItems);
        Address hiddenBalloonItem = null;
        // When newSelectedItems is empty (a cached update, or an append to an empty list), the
        // whole list is re-added. With preserveHiddenBallon the shown balloon is hidden and its
        // item is left out; otherwise the overlay is cleared.
        if (newSelectedItems.size() == 0) {
            if (preserveHiddenBallon) {
                hiddenBalloonItem = (Address) overlayLayer.hideBalloonIfShowingItem();
            } else {
                overlayLayer.clearOverlayItems();
            }
        }

        // remove(null) changes nothing, so with no hidden balloon the list stays whole.
        items.remove(hiddenBalloonItem);
        
        // The overlay additions and callbacks run later on the handler, but the repaint request is
        // issued now.
        handler.post(new UpdateListTask(this, items, oldSelectedItems));
        mapController.notifyRepaint();
    }

    private void showToast(int r) {
        handler.post(new ToastTask(this, r));
    }

    /**
     * An item counts as in the search area when the route overlay can route to its point. The
     * route overlay must be registered under its id for this to work.
     */
    boolean isInSearchArea(OverlayItem item) {
        return ((RouteOverlay) mapController.getOverlayManager().getOverlay(
                RouteOverlay.OVERLAY_ID)).isRoutingPossible(item.getGeoPoint());
    }

    @Override
    public void onCameraCenterStateChanged(boolean mapActivity) {
    }

    @Override
    public void onCameraRotateModeChanged(int mode) {
    }

    @Override
    public void onCameraAzimuthChanged(float mapAzimuth) {
    }

    /**
     * Reacts only for text queries (type 0). Messages 3 and 9 open balloons for queued items and
     * may restart the quiet search. Message 6 first marks the query cached, so the next quiet
     * result updates the lists in place instead of appending.
     */
    @Override
    public void onMapActionEvent(MapEvent event) {
        if (query.getType() == 0) {
            switch (event.getMsg()) {
                case 3:
                case 9:
                    for (OverlayItem overlayItem : overlayItems) {
                        overlayLayer.showBalloon((Address) overlayItem);
                    }
                    overlayItems.clear();

                    refreshQuietSearch();
                    break;
                case 6:
                    query.setCached(true);

                    refreshQuietSearch();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Restarts the quiet search only when the full bounding window no longer intersects the last
     * search window. The replacement window covers only the visible part and is stored for the
     * next check. Nothing happens while ignoreResults is set or after cancel().
     */
    private void refreshQuietSearch() {
        if (!ignoreResults && quietSearcher != null) {
            SearchWindow visibleSearchWindow = createSearchWindow(false);

            if (!visibleSearchWindow.intersects(searchWindow)) {
                searchWindow = createSearchWindow(true);

                quietSearcher.searchWithNewContext(query, searchWindow);
            }
        }
    }

    /**
     * False both before any search and for an empty one.
     */
    public boolean hasSearch() {
        return search != null && !search.isEmpty();
    }

    /**
     * Validity flags are refreshed first, so the list screen sees which items are routable.
     * Requires a current search; the location extra may be null.
     */
    public void openResultList(boolean changeList) {
        updateItemStates();
        Intent intent = new Intent("ru.yandex.yandexmapt.action.VIEW_SEARCH_RESULT_LIST").setClass(context,
                SearchListActivity.class);
        intent.putExtra("search.is.addr.list", search.isAddressResult());
        intent.putExtra("search.my.location", currentLocation());
        intent.putExtra("search.window.object", searchWindow);
        intent.putExtra("search.obj", search);
        intent.putExtra("search.select.query", changeList);
        intent.putExtra("key.meta_voice_asr",
                mapController.getVoiceASR());
        context.startActivity(intent);
    }

    /**
     * Each address is used as an overlay item; null or empty lists are skipped.
     */
    private void updateItemStates() {
        if (search.getAddresses() != null && search.getAddresses().size() > 0) {
            for (Address a : search.getAddresses()) {
                a.setValid(isInSearchArea((OverlayItem) a));
            }
        }
        if (search.getOrganizations() != null && search.getOrganizations().size() > 0) {
            for (Organization o : search.getOrganizations()) {
                o.setValid(isInSearchArea(o));
            }
        }
    }

    /**
     * Does nothing unless the intent carries both a search and an address; the house extra is
     * optional. The selection is applied later on the handler through ApplyAddressTask.
     */
    public void restoreSearch(Intent intent) {
        if (mapController != null) {
            Search search = intent.getParcelableExtra("search.obj");
            Address selectedAddress = intent.getParcelableExtra("search.address.object");
            House selectedHouse = intent.getParcelableExtra("search.address.house.object");

            if (search != null && selectedAddress != null) {
                selectedAddress.setHighlighted(true);
                handler.post(new ApplyAddressTask(this, search, selectedAddress, selectedHouse));
            }
        }
    }

    public void addListener(SearchPanelCallback callback) {
        listeners.add(callback);
    }

    public void removeListener(SearchPanelCallback callback) {
        listeners.remove(callback);
    }

    public Search getSearch() {
        return search;
    }

    public SearchQuery getQuery() {
        return query;
    }

    /**
     * Builds a search from an object-id result and focuses its first organization, copying that
     * organization's locality into the query text. An empty result instead notifies onNoResults
     * and posts a toast, leaving the overlay untouched.
     */
    final void handleSearchResults(SearchResult result, SearchQuery query) {
        Search search = new Search(result, mapController, query, true);
        if (!search.isEmpty()) {
            this.search = search;
            overlayLayer.clearOverlayItems();
            Organization o = (Organization) this.search.getOrganizations().get(0);
            query.setText(o.locality);

            showOrganization(o);

            overlayLayer.setVisible(true);
            setViewSelected(true);
            for (SearchPanelCallback o1 : listeners) {
                o1.onSearchChanged(this.search);
            }
        } else {
            for (SearchPanelCallback o : listeners) {
                o.onNoResults();
            }
            showToast(2131296757);
        }
    }

    private Address getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Address selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Merges a quiet-search result into the current search. A cached query, set by map message 6,
     * updates both lists in place and then clears the cached flag. Otherwise the result is
     * appended at the last window's zoom level, or at 0 when there is no window.
     */
    void applyResultsToSearch(SearchResult result) {
        Address remove = null;
        Organization removeOrg = null;
        List<? extends Address> newItems = new ArrayList<Address>();
        List<? extends Address> oldItemsCopy = new ArrayList<Address>();
        if (query.isCached()) {
            // The selected address is removed from this copy, so the callbacks' previous list
            // leaves it out.
            oldItemsCopy = new ArrayList<Address>(getAddressList());
            Address selectedAddress = getSelectedAddress();
            if (selectedAddress instanceof Organization) {
                removeOrg = (Organization) selectedAddress;
                oldItemsCopy.remove(removeOrg);
            } else {
                oldItemsCopy.remove(selectedAddress);
                remove = selectedAddress;
            }
            search.updateOrganizations(result.getOrganizations(), result.getOffset(), removeOrg);
            search.updateAddresses(result.getAddresses(), result.getLimit(), remove);
            query.setCached(false);
        } else {
            // Taken before appending, so updateList can subtract it and keep only the new items.
            newItems = new ArrayList<Address>(getAddressList());
            search.appendOrganizations(result, searchWindow != null ? searchWindow.getZoomLevel() : 0);
            search.appendAddresses(result, searchWindow != null ? searchWindow.getZoomLevel() : 0);
        }

        updateList(true, oldItemsCopy, newItems);
        mapController.notifyRepaint();
    }

    /**
     * Replaces the current search with one built from the result. The overlay is cleared even for
     * an empty result. A non-empty result is placed by mode, as in showSearch, and announced; an
     * empty one triggers onNoResults and a toast.
     */
    final void replaceSearch(SearchResult result, SearchQuery query) {
        search = new Search(result, mapController, query, true);

        // clear search results anyway
        overlayLayer.clearOverlayItems();

        if (!search.isEmpty()) {
            switch (search.getSelectionMode()) {
                case 1:
                    showAddresses(search.getAddresses());
                    break;
                case 2:
                    showAddresses(search.getOrganizations());
                    break;
                case 3:
                    showAddresses(search.getOrganizations());
                    break;
                case 4:
                    showAddresses(search.getAddresses());
                    break;
                case 5:
                    showAddresses(search.getAddresses());
                    break;
                default:
                    Log.d("SearchController", "Search: mapType: " + search.getSelectionMode());
                    break;
            }
            overlayLayer.setVisible(true);
            setViewSelected(true);
            for (SearchPanelCallback o : listeners) {
                o.onSearchChanged(search);
            }
        } else {
            for (SearchPanelCallback o : listeners) {
                o.onNoResults();
            }
            showToast(2131296757);
        }
        mapController.notifyRepaint();
    }

    /**
     * Reports a failed or cleared request. The overlay is cleared only when initial is true; the
     * secondary listener always passes true. Every callback gets onDownloadError before a toast is
     * posted.
     */
    void onDownloadFailed(boolean initial) {
        Log.d("SearchController", "onFinishDownload error");
        mapController.notifyRepaint();
        
        if (initial) {
            overlayLayer.clearOverlayItems();
        }
        
        for (SearchPanelCallback o : listeners) {
            o.onDownloadError();
        }
        showToast(2131296756);
    }

    /**
     * Only refreshQuietSearch reads this flag, so results already requested still arrive.
     */
    public void setIgnoreResults(boolean ignoreResults) {
        this.ignoreResults = ignoreResults;
    }

}
