/*
 * Pages search results in a ViewPager as up to two list pages, built once in the constructor:
 * addresses first, then organizations. A kind with no results gets no page, so the count is 0, 1
 * or 2 and a page's position depends on which kinds exist. Each page's list views are created from
 * the owning fragment and share its click and scroll listeners. The update methods later refresh
 * only the lists that already exist.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapt.gui.DropDownListView;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchListFragment;

/**
 * Pages are kept in the pages list for the adapter's whole life instead of being inflated per
 * position.
 */
public class SearchResultsPagerAdapter extends PagerAdapter {

    private Search search;

    private AddressAdapter addressAdapter;

    private OrganizationAdapter organizationAdapter;

    private DropDownListView addressList;

    private DropDownListView organizationList;

    final SearchListFragment fragment;

    /**
     * Holds the list views in page order. isAddressPage and isOrganizationPage tell them apart by
     * identity.
     */
    private List<DropDownListView> pages;

    public SearchResultsPagerAdapter(SearchListFragment fragment, Search search) {
        this.fragment = fragment;
        this.search = search;
        this.pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        List<Organization> organizations = search.getOrganizations();
        List<Address> addresses = search.getAddresses();
        if (addresses != null && addresses.size() > 0) {
            addressAdapter = new AddressAdapter(fragment.getActivity(), addresses, fragment.clickListener, fragment.myLocation);
            addressList = (DropDownListView) inflater.inflate(R.layout.dropdown_list, null);
            // Each list ends with a non-selectable footer that heads the other kind, so the
            // address page shows the organization header at its end and the reverse.
            addressList.addFooterView(SearchListFragment.getOrganizationHeader(fragment), null, false);
            addressList.setAdapter(addressAdapter);
            addressList.setOnItemClickListener(fragment);
            addressList.setOnScrollListener(SearchListFragment.getScrollListener(fragment));
            pages.add(addressList);
        }
        if (organizations != null && organizations.size() > 0) {
            organizationAdapter = new OrganizationAdapter(fragment.getActivity(), organizations, fragment.clickListener, fragment.myLocation);
            organizationList = (DropDownListView) inflater.inflate(R.layout.dropdown_list, null);
            organizationList.addFooterView(SearchListFragment.getAddressHeader(fragment), null, false);
            organizationList.setAdapter(organizationAdapter);
            organizationList.setOnItemClickListener(fragment);
            organizationList.setOnScrollListener(SearchListFragment.getScrollListener(fragment));
            pages.add(organizationList);
        }
    }

    public Address getAddress(int position) {
        // When the fragment's canLoadMore flag is true the address list is read, otherwise the
        // organization list. position is an item position within that list.
        return SearchListFragment.canLoadMore(fragment) ? (Address) addressList.getItemAtPosition(position) : (Address) organizationList.getItemAtPosition(position);
    }

    public DropDownListView getOrganizationList() {
        return organizationList;
    }

    public DropDownListView getAddressList() {
        return addressList;
    }

    public boolean isAddressPage(int position) {
        return pages.get(position) == addressList;
    }

    public boolean isOrganizationPage(int position) {
        return pages.get(position) == organizationList;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page view is its own key object, since instantiateItem returns the view itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // Inserts at position when the container already has that many children, so pages keep
        // their order. Otherwise the page goes on the end.
        if (position >= container.getChildCount()) {
            container.addView(page);
        } else {
            container.addView(page, position);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view from the container; pages keeps it, so positions and getCount stay
        // the same and instantiateItem for it later reads the same page.
        container.removeView((View) object);
    }

    public void updateOrganizations() {
        // Does nothing if there were no organizations at construction, so results that appear
        // later add no page.
        if (organizationAdapter != null) {
            organizationAdapter.setItems(search.getOrganizations());
            organizationAdapter.notifyDataSetChanged();
        }
    }

    public void updateAddresses() {
        // Does nothing if there were no addresses at construction. Otherwise it reloads the list
        // from search and redraws it.
        if (addressAdapter != null) {
            addressAdapter.setItems(search.getAddresses());
            addressAdapter.notifyDataSetChanged();
        }
    }
}
