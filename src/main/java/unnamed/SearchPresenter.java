/*
 * Ties search results, the map and a sliding card pager together. Selecting an address marks it in
 * the search controller and the map overlay, then opens a card whose CardAdapter is built from the
 * search's organizations or plain addresses. Listeners registered in the constructor react to
 * drawer state changes, to the progress panel being shown or clicked, and to result lists
 * changing. Drawer changes toggle the map, save or restore zoom and recenter on the selection.
 * setSearchManager must run before any selection or drawer change, because both use searchManager
 * without a null check. The cached cardAdapter is dropped when the card closes or the pager
 * switches away, so the next showCard builds a new one.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchQuery;

public class  SearchPresenter
{
    public static final String TAG = "SearchPresenter";

    PanelHost panel;
    SlidingCardPresenter cardManager;
    MapController mapController;
    private SearchOverlay mapHolder;
    SearchController2 searchManager;
    Address selectedAddress;
    /**
     * A negative value means no zoom is saved. It is set when the drawer leaves -10001 or when the
     * -10002 branch of scrollToAddress first runs, and it is restored once on return to -10001.
     */
    float savedZoom = -1;
    /**
     * This is null whenever no card is open, and showCard reuses it only when its mode matches the
     * address type.
     */
    CardAdapter cardAdapter;

    public SearchPresenter(PanelHost panel, SearchOverlay mapHolder, SlidingCardPresenter cardManager)
    {
        this.panel = panel;
        this.mapHolder = mapHolder;
        this.cardManager = cardManager;
        mapController = mapHolder.getMapController();

        cardManager.addDrawerListener(drawerListener);
        panel.addListener(dialogListener);
    }

    public Address getSelectedAddress()
    {
        return selectedAddress;
    }

    public void showAddress(Address address)
    {
        scrollToAddress(address, false);
    }

    // Moves the map so the address lies inside the panel's content rect
    final void scrollToAddress(Address address, boolean zoom)
    {
        ScreenPoint carISpot = mapController.getScreenPoint(address.getPoint());
        boolean doScroll = false;
        int dx = (int) carISpot.getX();
        int dy = (int) carISpot.getY();
        float dpi = mapController.getContext().getResources().getDisplayMetrics().density;

        // The -10002 drawer state takes the first branch below, which zooms in and re-centers;
        // every other state only nudges the map when the address leaves the padded content rect.
        boolean top = cardManager.getDrawerState() == -10002;

        int bottomReserve = (int) (30 * dpi);
        int sideReserve = (int) (6 * dpi);
        int topReserve = (int) (50 * dpi);

        // screenDx is half the view height and screenDy half the width, and later code uses them
        // as y and x respectively. For example, a 1080x1920 view gives screenDx 960 and screenDy
        // 540, so the view center is (screenDy, screenDx) = (540, 960).
        int screenDx = mapController.getMapView().getHeight() >> 1;
        int screenDy = mapController.getMapView().getWidth() >> 1;
        float dataDx = 0, dataDy = 0;
        long moveOffsetX = 0, moveOffsetY = 0;

        Rect reserved = panel.getContentRect();
        float zoomValue = mapController.getZoom();

        if (top)
        {
            dataDx = (dx - screenDy);
            dataDy = (dy - screenDx);
            doScroll = true;
            // The zoom is captured only if none is saved, so repeated calls keep targeting
            // saved+1: with 12 saved, each call animates to 13 rather than climbing.
            if (savedZoom < 0)
            {
                savedZoom = zoomValue;
            }
            zoomValue = savedZoom + 1;

            // The offset is minus the map-space distance from the view center to the point at the
            // content rect's vertical midpoint, measured at the target zoom.
            int targetY = (reserved.bottom + reserved.top)/2;
            ScreenPoint centerPoint = new ScreenPoint(screenDy, targetY);
            ru.yandex.yandexmapkit.utils.Point centerIPoint = mapController.get23PointZoom(centerPoint, zoomValue);
            ru.yandex.yandexmapkit.utils.Point mapCenterIPoint = mapController.get23Point(new ScreenPoint(screenDy,screenDx));

            moveOffsetX += -(centerIPoint.x - mapCenterIPoint.x);
            moveOffsetY += -(centerIPoint.y - mapCenterIPoint.y);
        } else
        {
            // Back in -10001 with a saved zoom, the zoom-in is undone once and the saved value is
            // cleared.
            if (cardManager.getDrawerState() == -10001 && savedZoom > 0)
            {
                zoomValue = savedZoom;
                savedZoom = -1;
            }

            // The content rect is shrunk by dp margins of 50 top, 30 bottom and 6 per side. With
            // density 2 and reserved.top 100, top2 is 200, and an address at dy 150 gives dataDy
            // -50, which shifts the map so the address moves down to 200.
            int top2 = reserved.top + topReserve;
            int bottom2 = reserved.bottom - bottomReserve;
            int left2 = reserved.left + sideReserve;
            int right2 = reserved.right - sideReserve;

            if (dy < top2)
            {
                doScroll = true;
                dataDy = (dy - top2);
            } else if (dy > bottom2)
            {
                doScroll = true;
                dataDy = (dy - bottom2);
            }

            if (dx > right2)
            {
                doScroll = true;
                dataDx = (dx - right2);
            } else if (dx < left2)
            {
                doScroll = true;
                dataDx = (dx - left2);
            }
        }

        // With zoom true and the address already inside, both offsets stay 0, so this animates to
        // the current center at zoomValue.
        if (doScroll || zoom)
        {

            Point safeIPoint = null;
            // This is the new center in screen coordinates: the view center moved by the data
            // offsets.
            ScreenPoint safePoint = new ScreenPoint(dataDx + screenDy, screenDx + dataDy);

            // When the shifted center would sit above the view top, its y is mirrored around the
            // center to a positive value. The map-space difference from the true view center is
            // then added to the offsets, with the y sign flipped back. For example, 960 + (-1200)
            // is -240, so y becomes 2160.
            if (screenDx + dataDy < 0)
            {
                safePoint.setY(screenDx - dataDy);

                ru.yandex.yandexmapkit.utils.Point unsafeIPoint = mapController.get23Point(safePoint);
                safeIPoint = mapController.get23Point(new ScreenPoint(mapController.getMapView().getWidth()>>1, mapController.getMapView().getHeight()>>1));
                moveOffsetX += ((unsafeIPoint.x - safeIPoint.x));
                moveOffsetY += (-unsafeIPoint.y + safeIPoint.y);

            } else
            {

                safeIPoint = mapController.get23Point(safePoint);
            }
            // This adds whatever offsets the branches above accumulated.
            safeIPoint.x = safeIPoint.x + moveOffsetX;
            safeIPoint.y = safeIPoint.y + moveOffsetY;
            mapController.setPositionAnimationTo(safeIPoint, zoomValue);
        }
    }


    final void setSelectedAddress(Address address, boolean zoom)
    {
        // A null address clears the selection in the controller, here and in the overlay; a card
        // opens only when zoom is true and the address is non-null.
        searchManager.setSelectedAddress(address);
        selectedAddress = address;
        mapHolder.setSelectedAddress(address);

        if (zoom && address != null)
        {
            showCard(address);
        }
    }

    final void showCard(Address address)
    {
        boolean organization = address instanceof Organization;

        // If a card showing addresses is open and an Organization is selected, that card closes
        // and a new adapter is built from getOrganizations.
        if (cardAdapter != null && cardAdapter.isOrganizationMode() != organization)
        {
            Log.d(TAG, "doShowCard: current adapter is wrong type, closing card");
            removeCard();
            // removeCard clears the adapter only when the card is visible, so this clears it in
            // every case.
            cardAdapter = null;
        }
        if (cardAdapter == null)
        {
            Search search = searchManager.getSearch();
            List<? extends Address> addresses = organization ?
                    search.getOrganizations() : search.getAddresses();
            cardAdapter = new CardAdapter(mapController, search, organization, addresses);
        }

        cardManager.show(cardListener, cardAdapter, address);
    }


    final void clearSelection()
    {
        setSelectedAddress(null, false);
    }

    public void selectAddress(Address address)
    {
        setSelectedAddress(address, true);
    }

    public void setSearchManager(SearchController2 searchManager)
    {
        if (this.searchManager != null)
        {
            // Unregistering first stops the old controller from calling back; a null argument
            // throws at the addListener call.
            this.searchManager.removeListener(searchListener);
        }

        this.searchManager = searchManager;
        this.searchManager.addListener(searchListener);
    }

    public boolean isCardShown()
    {
        return cardManager.isVisible();
    }

    public void closeCard()
    {
        if (cardManager.isVisible())
        {

            // In states -10001 and -10000 the card closes fully; in any other state openCurrent
            // runs instead.
            if (cardManager.getDrawerState() == -10001 || cardManager.getDrawerState() == -10000)
            {
                removeCard();
            }
            else
            {
                cardManager.openCurrent();
            }
        }
    }

    public void removeCard()
    {
        if (cardManager.isVisible())
        {
            cardManager.close();
            cardAdapter = null;
        }
    }

    public void resetCard()
    {
        removeCard();
    }

    private WidgetEventListener dialogListener = new WidgetEventListener()
    {

        @Override
        public void onHidden(BasePanel d)
        {
        }

        @Override
        public void onShown(BasePanel d)
        {
            // Type 8 is what SearchProgressDialog.getTypeId returns, which is what makes the cast
            // valid. The card reopens only while that dialog is idle.
            if (d.getTypeId() == 8)
            {
                // The card reopens only when a selection exists, and it reuses the cached adapter
                // if its mode still matches.
                if (selectedAddress != null && ((SearchProgressDialog) d).getState() == SearchProgressDialog.STATE_IDLE)
                {
                    showCard(selectedAddress);
                }
            }
        }

        @Override
        public void onClicked(BasePanel d)
        {
            if (d.getTypeId() == 8)
            {
               // This closes the card directly, leaving selectedAddress and cardAdapter set,
               // unlike removeCard.
               cardManager.close();
            }
        }
    };


    private SearchPanelCallback searchListener = new SearchPanelCallback(){
        @Override
        public void onSearchStarted(SearchQuery query, boolean first)
        {

        }

        @Override
        public void onSearchChanged(Search search)
        {

        }

        @Override
        public void onItemsChanged(List<? extends Address> oldAdresses, List<? extends Address> newAddresses)
        {
            // Changes are forwarded only while a card adapter exists; otherwise they are only
            // logged.
            if (cardAdapter != null)
            {
                cardAdapter.diff((List<Address>)oldAdresses, (List<Address>)newAddresses);
            }
            else
            {
                Log.w(TAG, "onSearchResultsAdditional: no card adapter");
            }
        }

        @Override
        public void onNoResults()
        {

        }

        @Override
        public void onDownloadError()
        {

        }

        @Override
        public void onSearchCleared()
        {
            // Clearing the search closes any open card and drops its adapter.
            resetCard();
        }
    };

    private PlaceCardListener cardListener = new PlaceCardListener()
    {
        @Override
        public void onItemSelected(OverlayItem o, boolean first)
        {
            // Paging updates the selection with zoom false, so showCard is not called again.
            setSelectedAddress((Address)o, false);
        }

        @Override
        public void onClosed()
        {
            panel.hideTabBar();
        }
        @Override
        public void onPagerChanged(CardDataPagerAdapter adapter)
        {
            panel.onTabBarToggle();
            // The adapter is forgotten only when the pager that changed was backed by this
            // presenter's adapter.
            clearSelection();
            if (adapter != null && adapter.getDataSource() == cardAdapter)
            {
                cardAdapter = null;
            }
        }
    };

    private DrawerCallback drawerListener = new DrawerCallback()
    {
        @Override
        public void onMoveStarted()
        {
        }

        @Override
        public void onMoveFinished()
        {

        }

        @Override
        public void onSlide(int oldPosition, float newPosition)
        {

        }

        @Override
        public void onStateChanged(int oldPosition, int newPosition)
        {
            // Leaving -10001 saves the current zoom, for example 12. Moving to -10002 then zooms
            // to 13, and returning to -10001 restores 12 if an address is selected.
            if (oldPosition == -10001)
            {
                savedZoom = mapController.getZoom();
            }

            // The map is interactive and results are accepted only in drawer states -10001 and
            // -10000.
            boolean enableMap = newPosition == -10001 || newPosition == -10000;
            searchManager.setIgnoreResults(!enableMap);
            mapController.setAutoScroll(enableMap);
            mapController.setEnabled(enableMap);

            if ((newPosition == -10001 || newPosition == -10002) && selectedAddress != null)
            {
                scrollToAddress(selectedAddress, true);
            }
        }
    };

}
