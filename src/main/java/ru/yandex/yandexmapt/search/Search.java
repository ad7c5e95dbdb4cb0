/*
 * Holds one search response with its result type, selection mode and selected indexes, and decides
 * which items get highlighted markers. Construction or a full update stores the lists and re-marks
 * them, while appends drop items already present and mark only the new ones. Marking highlights at
 * most the first ten items of a list and drops an item whose point lies inside the icon square of
 * another highlighted item, unless it is checked. The object moves between activities as a
 * Parcelable rebuilt by SearchCreator, and the map controller and selected address are not carried
 * across.
 */
package ru.yandex.yandexmapt.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

/**
 * Класс, описывающий результат поиска.
 * Класс служит для хранения результатов поиска и текущего выбора в них.
 * Также экземпляр этого класса сохраняется при перезапусках активити.
 */
public final class Search implements Parcelable {
    //константы для работы с интентом
    //---------------------------------------------

    public static final String ACTION_VIEW_OBJECT = "ru.yandex.yandexmapt.action.VIEW_OBJECT";
    public static final String ACTION_SELECT_OBJECT = "ru.yandex.yandexmapt.action.SELECT_OBJECT";
    /**
     * действие, означающие что нужно показать список
     */
    public static final String ACTION_VIEW_SEARCH_RESULT_LIST = "ru.yandex.yandexmapt.action.VIEW_SEARCH_RESULT_LIST";
    /**
     * действие, означающие что нужно показать на карте найденный адрес
     */
    public static final String ACTION_SHOW_ADDRESS_ON_MAP = "ru.yandex.yandexmapt.action.SHOW_ADDRESS_ON_MAP";
    /**
     * объект типа Search, сохранённый в Bundle
     */
    public static final String EXTRA_BYTES = "search.bytes";
    /**
     * объект типа Search
     */
    public static final String EXTRA_OBJ = "search.obj";
    public static final String EXTRA_IS_ADDR_LIST = "search.is.addr.list";
    /**
     * отмечать не более 10 первых объектов
     */
    public static final int MAX_MARKED_ITEMS = 10;

    public static final String EXTRA_LOCATION = "search.location";
    /**
     * объект типа {@link SearchQuery}
     */
    public static final String EXTRA_QUERY = "search.query";
    public static final String EXTRA_VISIBLE = "search.visible";
    /**
     * объект типа Address
     */
    public static final String EXTRA_ADDRESS_OBJECT = "search.address.object";
    public static final String EXTRA_HOUSE_OBJECT = "search.address.house.object";
    public static final String EXTRA_HOUSES_OBJECT = "search.houses.object";
    /**
     * <b>boolean</b>, поиск рядом
     */
    public static final String EXTRA_NEARBY = "search.nearby";
    /**
     * Объект {@link GeoPoint}. Точка, которая считается центром моего местоположения
     */
    public static final String EXTRA_MY_LOCATION = "search.my.location";
    /**
     * Объект типа SearchWindow.
     */
    public static final String EXTRA_WINDOW_OBJECT = "search.window.object";
    public static final String EXTRA_NEARBY_ORGANISATIONS = "search.nearby.organisations";
    /**
     * Нужно ли активировать строку запроса, тип boolean
     */
    public static final String EXTRA_SELECT_QUERY = "search.select.query";
    //---------------------------------------------
    /** ничего не найдено */
    public static final int TYPE_NONE = 0;
    /** нашли единственный адрес */
    public static final int TYPE_ADDRESS = 1;
    /** нашли список организаций */
    public static final int TYPE_ORGANIZATION = 2;
    /** нашли список адресов рядом */
    public static final int TYPE_ADDRESS_NEARBY = 3;
    /** нашли список организаций рядом */
    public static final int TYPE_ORGANIZATION_NEARBY = 4;
    /** список адресов */
    public static final int TYPE_ADDRESS_LIST = 5;
    /** список организаций */
    public static final int TYPE_ORGANIZATION_LIST = 6;
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * результат поиска, может быть null
     */
    private SearchResult searchResult;
    /**  Константа, определяющая тип результата. */
    private int type;

    /**
     * выбранный в списке объект. Транзиентный. Может быть null.
     */
    private transient Address selectedAddress;

    /** выбранный индекс адреса в списке адресов: 0..n */
    private int selectedAddressIndex;
    /** выбранный индекс организации в списке организаций: 0..n */
    private int selectedOrganizationIndex;

    /**
     * Chooses which list getCurrentAddress reads: TYPE_ADDRESS means addresses, TYPE_ORGANIZATION
     * means organizations, and any other value makes it return null.
     */
    private int selectionMode;

    /**
     * determineType measures distance from this query's point, so the query must be non-null and
     * have a point when that runs.
     */
    private final SearchQuery query;

    /**
     * When set, overlap checks work in screen pixels through it. It is not written to the parcel,
     * so a restored instance has it null and falls back to raw point coordinates.
     */
    private transient MapController mapController;

    /**
     * Query and controller are assigned before init because init reads mapController to size the
     * icon.
     */
    public Search(SearchResult searchResult, MapController mapController,
            SearchQuery query,  boolean updateFlag) {
        this.query = query;
        this.mapController = mapController;
        init(searchResult, updateFlag);
    }

    /**
     * The icon side is density times ICON_SIZE_DP, rounded: density 1.5 gives 72 px, and without a
     * controller it stays 0. With updateFlag, a complete result takes its type from hasMore and
     * getTotal; for example, complete with no more pages and total 0 gives TYPE_ADDRESS. An
     * incomplete result goes through determineType. Without updateFlag, type and selectionMode
     * stay TYPE_NONE. With the flag, the result must be non-null.
     */
    private void init(SearchResult searchResult, boolean updateFlag) {
        this.searchResult = searchResult;
        if (mapController != null) {
            iconSizePx = Math.round(getDensity(mapController.getContext().getResources()) *
                ICON_SIZE_DP);
            // Shifting left by 23 multiplies by 2^23, the same factor isClearOfOthers applies at
            // zoom 0.
            iconSizeScaled = iconSizePx << 23;
        }
        markAddresses();
        markOrganizations();
        if (updateFlag) {
            if (searchResult.isComplete()) {
                if (searchResult.hasMore()) {
                    selectionMode = type = searchResult.getTotal() == 0 ?
                            Search.TYPE_ORGANIZATION_NEARBY : Search.TYPE_ADDRESS_NEARBY;
                } else {
                    selectionMode = type = searchResult.getTotal() == 0 ?
                            Search.TYPE_ADDRESS : Search.TYPE_ORGANIZATION;
                }
            } else
                determineType();
        }
    }

    /**
     * Called by SearchCreator with arguments in writeToParcel order. It skips init, so nothing is
     * re-marked, and mapController and selectedAddress stay null.
     */
    Search(SearchResult result, SearchQuery query, int selectionMode,
                    int adrIndex, int orgIndex,
                    int type,
                    int iconSizePx, int iconSizeScaled) {
        this.searchResult = result;
        this.query = query;
        this.selectionMode = selectionMode;
        this.selectedAddressIndex = adrIndex;
        this.selectedOrganizationIndex = orgIndex;
        this.type = type;
        this.iconSizePx = iconSizePx;
        this.iconSizeScaled = iconSizeScaled;
    }

    /**
     * Falls back to a density of 1.0 if reading the display metrics throws.
     */
    private float getDensity(Resources resources) {
        float result = 1.0f;
        try {
            result = resources.getDisplayMetrics().density;
        } catch (Exception e) {
            // keep the default 1.0f
        }
        return result;
    }

    /**
     * @return тип результата
     */
    public int getType() {
        return type;
    }

    public boolean isAddressResult() {
        return type == TYPE_ADDRESS || type == TYPE_ORGANIZATION_NEARBY ||
            type == TYPE_ORGANIZATION_LIST || type == TYPE_ADDRESS_LIST;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Address address) {
        selectedAddress = address;
    }

    /**
     * The passed address survives only when the new result has no addresses; otherwise the
     * result's first address replaces it. Type, indexes and highlights are left untouched.
     */
    public synchronized void updateResult(SearchResult result, Address selectedAddress) {
        this.searchResult = result;
        this.selectedAddress = selectedAddress;
        List<Address> as = result.getAddresses();
        if (as != null && as.size() > 0) {
            this.selectedAddress = as.get(0);
        }
    }

    /**
     * Once a result exists, both of its lists are expected to be non-null.
     */
    public synchronized boolean isEmpty() {
        return searchResult == null || (
                searchResult.getOrganizations().size() == 0 &&
                searchResult.getAddresses().size() == 0);
    }

    /**
     * Задать режим выбора.
     * @param type {@link #TYPE_ORGANIZATION} или {@link #TYPE_ADDRESS}
     */
    public void setSelectionMode(int type) {
        this.selectionMode = type;
    }

    public synchronized List<Address> getAddresses() {
        return searchResult != null ? searchResult.getAddresses() : null;
    }

    public synchronized List<Organization> getOrganizations() {
        return searchResult != null ? searchResult.getOrganizations() : null;
    }

    /**
     * Looks for selectedOrg in the new list by equals. A match takes over that position as the
     * index and copies selectedOrg's highlighted flag onto it. A miss appends selectedOrg to the
     * caller's list, so five new items and no match put it at index 5. The total is stored as the
     * result's offset, which getOrganizationTotal reads back, and the list is then re-marked.
     */
    public synchronized void updateOrganizations(List<Organization> update,
            int total, Organization selectedOrg) {
        boolean found = false;
        if (selectedOrg != null) {
            for (int idx = 0; idx < update.size(); idx++) {
                if (selectedOrg != null && selectedOrg.equals(update.get(idx))) {
                    selectedOrganizationIndex = idx;
                    update.get(idx).highlighted = selectedOrg.highlighted;
                    found = true;
                    break;
                }
            }
            if (selectedOrg != null && !found) {
                update.add(selectedOrg);
                selectedOrganizationIndex = update.indexOf(selectedOrg);
            }
        }

        searchResult.setOrganizations(update);
        searchResult.setOffset(total);
        markOrganizations();
    }

    /**
     * Same scheme as updateOrganizations, except the total goes into the result's limit, which
     * getAddressTotal reads back.
     */
    public synchronized void updateAddresses(List<Address> update, int total,
            Address selectedAddress) {
        boolean found = false;
        if (selectedAddress != null) {
            for (int idx = 0; idx < update.size(); idx ++) {
                if (selectedAddress != null &&
                        selectedAddress.equals(update.get(idx))) {
                    selectedAddressIndex = idx;
                    update.get(idx).highlighted = selectedAddress.highlighted;
                    found = true;
                    break;
                }
            }
            if (selectedAddress != null && !found) {
                update.add(selectedAddress);
                selectedAddressIndex = update.indexOf(selectedAddress);
            }
        }
        searchResult.setAddresses(update);
        searchResult.setLimit(total);
        markAddresses();
    }

    /**
     * Adds only organizations not already present, comparing each incoming item by equals against
     * the whole current list. New items that start highlighted are thinned out by markItems
     * against the new batch only, then appended to the end. The offset is taken from the update.
     */
    public void appendOrganizations(SearchResult update, int zoom) {
        List<Organization> toUpdate = searchResult.getOrganizations();
        List<Organization> updates = update.getOrganizations();
        List<Organization> appended = new ArrayList<Organization>();
        for (int j = 0; j < updates.size(); j ++) {
            boolean found = false;
            Organization org = updates.get(j);
            for (Organization chk : toUpdate) {
                if (chk.equals(org)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The position tested is the one in the update, so skipped duplicates still count
                // towards the first ten.
                if (j < MAX_MARKED_ITEMS) {
                    org.highlighted = true;
                }
                if (org.checked) {
                    org.highlighted = true;
                }
                appended.add(org);
            }
        }
        if (appended.size() > 0) {
            markItems(appended, zoom);
            for (Organization org : appended) {
                toUpdate.add(org);
            }
        }
        searchResult.setOrganizations(toUpdate);
        searchResult.setOffset(update.getOffset());
    }

    /**
     * Mirror of appendOrganizations for addresses; the limit is taken from the update.
     */
    public void appendAddresses(SearchResult update, int zoom) {
        List<Address> toUpdate = searchResult.getAddresses();
        List<Address> updates = update.getAddresses();
        List<Address> appended = new ArrayList<Address>();
        for (int j = 0; j < updates.size(); j ++) {
            boolean found = false;
            Address org = updates.get(j);
            for (Address chk : toUpdate) {
                if (chk.equals(org)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (j < MAX_MARKED_ITEMS) {
                    org.highlighted = true;
                }
                if (org.checked) {
                    org.highlighted = true;
                }
                appended.add(org);
            }
        }
        if (appended.size() > 0) {
            markItems(appended, zoom);
            for (Address org : appended) {
                toUpdate.add(org);
            }
        }
        searchResult.setAddresses(toUpdate);
        searchResult.setLimit(update.getLimit());
    }

    public void markOrganizations() {
        if (searchResult == null || searchResult.getOrganizations().size() == 0)
            return;
        markVisibleItems(searchResult.getOrganizations(), true);
    }

    public void markAddresses() {
        if (searchResult == null || searchResult.getAddresses().size() == 0)
            return;
        markVisibleItems(searchResult.getAddresses(), false);
    }

    /**
     * Index 0 is always highlighted. Indexes 1 to 9 are highlighted when no earlier highlighted
     * item covers them, or when they are checked; only earlier items act as anchors because chkNum
     * is the item's own index. Items from index 10 on keep whatever flag they had. Zoom 0 is
     * passed, so without a controller the square side is iconSizePx shifted left by 23.
     */
    private synchronized void markVisibleItems(List items, boolean organizations) {
        if (items.size() > 0)
            ((Address) items.get(0)).highlighted = true;
        for (int i = 1; i < items.size(); i ++) {
            if (i >= MAX_MARKED_ITEMS)
                break;
            Address item = (Address)items.get(i);
            if (isClearOfOthers(item, items, i, 0))
                item.highlighted = true;
            if (item.checked)
                item.highlighted = true;
        }
    }

    /**
     * Every highlighted item in the list is an anchor, whether it comes before or after the one
     * being checked. So in an overlapping pair the earlier item loses: with A at 0 and B at 1 both
     * highlighted, B clears A, then B finds A unhighlighted and stays.
     */
    private void markItems(List items, int zoom) {
        for (int i = 0; i < items.size(); i ++) {
            if (i >= MAX_MARKED_ITEMS)
                break;
            Address item = (Address)items.get(i);
            if (isClearOfOthers(item, items, 0, zoom))
                item.highlighted = true;
            if (item.checked)
                item.highlighted = true;
        }
    }

    /**
     * A chkNum of 0 or below means all anchors. Anchors that are not highlighted, or that equal
     * the checked item, are skipped. On overlap the checked item is unhighlighted as a side
     * effect, and a checked item is never reported as covered.
     */
    private boolean isClearOfOthers(Address check, List anchors, int chkNum, int zoom) {
        ScreenPoint p0 = new ScreenPoint();
        int x1,y1,x0,y0;
        int sizePx = 0;
        if (chkNum <= 0)
            chkNum = anchors.size();
        for (int i = 0; i < chkNum; i ++) {
            Address anchor = (Address)anchors.get(i);
            if (!anchor.highlighted || anchor.equals(check))
                continue;
            // With a controller, both points become screen coordinates and the square is
            // iconSizePx wide. Without one, raw point coordinates are used and the square grows
            // with 23 minus zoom: an iconSizePx of 48 at zoom 17 gives 48 << 6 = 3072.
            if (mapController != null) {
                sizePx = iconSizePx;
                // transfer anchor
                p0 = mapController.getScreenPoint(anchor.getPoint());
                x0 = (int)p0.getX();
                y0 = (int)p0.getY();
                // transfer checked
                p0 = mapController.getScreenPoint(check.getPoint());
                x1 = (int)p0.getX();
                y1 = (int)p0.getY();
            } else {
                x0 = (int)anchor.getPoint().x;
                y0 = (int)anchor.getPoint().y;
                x1 = (int)check.getPoint().x;
                y1 = (int)check.getPoint().y;
                int ar = 23 - zoom;
                sizePx = iconSizePx << ar;
            }
            // The square is centred on the anchor, its corner half a side up and left, and it goes
            // to Utils.isInRect together with the checked point.
            if (!check.checked && Utils.isInRect(x0 - sizePx / 2, y0 - sizePx / 2,
                    sizePx, sizePx, x1, y1)) {
                check.highlighted = false;
                return false;
            }
        }
        return true;
    }

    public synchronized int getOrganizationCount() {
        return searchResult.getOrganizations().size();
    }

    public synchronized int getAddressCount() {
        return searchResult.getAddresses().size();
    }

    public SearchQuery getQuery() {
        return query;
    }

    /** Определить тип результа (адрес, ни одного, несколько). */
    private void determineType() {
        List<Address> adds = searchResult.getAddresses();
        List<Organization> orgs = searchResult.getOrganizations();
        // No addresses gives TYPE_ORGANIZATION if organizations exist, else TYPE_NONE. Addresses
        // plus organizations give TYPE_ORGANIZATION_NEARBY when getDistance from the first address
        // to the query point is below 40000, else TYPE_ORGANIZATION. Addresses alone give
        // TYPE_ORGANIZATION_NEARBY when there are several or the first is of type street, else
        // TYPE_ADDRESS.
        if (adds.size() == 0) {
            type = orgs.size() > 0 ? TYPE_ORGANIZATION : TYPE_NONE;
        } else {
            if (orgs.size() > 0) {
                GeoPoint p1 = CoordConversion.toLL(adds.get(0).getPoint());
                double dx = CoordConversion.getDistance(
                        p1.getLat(), p1.getLon(),
                        query.getPoint().getLat(), query.getPoint().getLon());
                type = dx < 40000 ? TYPE_ORGANIZATION_NEARBY : TYPE_ORGANIZATION;
            } else
                type = adds.size() > 1 || adds.get(0).type.equals("street") ?
                        TYPE_ORGANIZATION_NEARBY : TYPE_ADDRESS;
        }
        // Only TYPE_ADDRESS and TYPE_ORGANIZATION become a selection mode; every other type sets
        // it to TYPE_NONE, so getCurrentAddress then returns null. Both indexes restart at 0.
        selectionMode = (type == TYPE_ADDRESS || type == TYPE_ORGANIZATION) ?
                type : TYPE_NONE;
        selectedOrganizationIndex = selectedAddressIndex = 0;
    }

    /**
     * Returns the selected item of the list chosen by selectionMode, with an Organization returned
     * as an Address. An index past the end of the list gives null.
     */
    public Address getCurrentAddress() {
        return selectionMode == TYPE_ADDRESS && getAddresses().size() > selectedAddressIndex ?
            getAddresses().get(selectedAddressIndex) : selectionMode ==
            TYPE_ORGANIZATION && getOrganizations().size() >
            selectedOrganizationIndex ? getOrganizations().get(selectedOrganizationIndex) :
                null;
    }

    public int getOrganizationIndex() {
        return selectedOrganizationIndex;
    }

    /**
     * The result's offset holds the organization total, as stored by updateOrganizations and
     * appendOrganizations.
     */
    public synchronized int getOrganizationTotal() {
        return searchResult.getOffset();
    }

    /**
     * The result's limit holds the address total, as stored by updateAddresses and
     * appendAddresses.
     */
    public synchronized int getAddressTotal() {
        return searchResult.getLimit();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * A null search is not stored, so getSearch later finds nothing under EXTRA_BYTES.
     */
    public static void putSearch(Bundle extras, Search search) {
        if (search != null)
            extras.putParcelable(Search.EXTRA_BYTES, search);
    }

    /**
     * Returns null when the bundle has no entry under EXTRA_BYTES.
     */
    public static Search getSearch(Bundle extras, Resources resources) {
        Search result = extras.getParcelable(Search.EXTRA_BYTES);
        return result;
    }

    /**
     * Сохранить дамп ответа в файл.
     *
     * @param query Запрос
     * @param response Буффер с ответом
     */
    public static void saveDump(SearchQuery query, byte[] response) {
        // Writes the raw response under /sdcard, and writes the query text as UTF-8 with a
        // trailing newline to a .txt file of the same base name. Any Throwable is only logged, so
        // the response file can exist without its text file.
        try {
            // Each dump gets a timestamped name; a .gz suffix is added when Utils.isGzipped reports
            // the response as gzipped.
            final String name = "/sdcard/search." + System.currentTimeMillis();
            boolean gzipping = Utils.isGzipped(response);
            File file = new File(name + ".xml" + (gzipping ? ".gz" : ""));
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(response);
            fos.close();
            if (query != null && query.getText() != null) {
                file = new File(name + ".txt");
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                fos.write(query.getText().getBytes("UTF-8"));
                fos.write("\n".getBytes());
                fos.close();
            }
        } catch (Throwable t) {
            Log.d("***", "saveDump", t);
        }
    }

    public GeoPoint getResultLocation() {
        return searchResult != null ? searchResult.getLocation() : null;
    }

    public int getSearchRadius() {
        return searchResult != null ? searchResult.getLocationAccuracy() : 0;
    }

    public boolean hasNextPage() {
        return searchResult != null ? searchResult.isLocationValid() : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in SearchCreator.createSearch; mapController and
     * selectedAddress are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(searchResult, flags);
        dest.writeParcelable(query, flags);
        dest.writeInt(selectionMode);
        dest.writeInt(selectedAddressIndex);
        dest.writeInt(selectedOrganizationIndex);
        dest.writeInt(type);
        dest.writeInt(iconSizePx);
        dest.writeInt(iconSizeScaled);
    }

    public static final Parcelable.Creator<Search> CREATOR = new SearchCreator();

    /**
     * размер иконки 48*48 dp
     */
    public static final int ICON_SIZE_DP = 48;
    /**
     * Icon side in pixels; it stays 0 when no controller was present at construction.
     */
    public int iconSizePx;
    public int iconSizeScaled;

    public void setType(int type) {
        this.type = type;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Changes type only; selectionMode keeps its value.
     */
    public void setTypeByFlag(boolean isAddrListFlag) {
        setType(isAddrListFlag ? TYPE_ADDRESS : TYPE_ORGANIZATION);
    }
}
