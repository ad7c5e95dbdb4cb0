/*
 * Supplies address data to a card pager. It keeps its own list of search results and, for each
 * page position, gives that page the shared search extras plus the address at that position. The
 * constructor builds the base Intent once, holding the query, the search object and the current
 * location. bindPage copies those extras into a fresh Bundle for each page. diff, move and swap
 * edit the list in place, and only diff calls notifyChanged. organizationMode picks which fragment
 * type getCurrentPage creates.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.cards.AddressCardFragment;
import ru.yandex.yandexmapt.search.cards.OrganizationCardFragment;

public class CardAdapter extends CardDataSource<Address>
{
    private MapController mapController;
    List<Address> addresses;
    Intent baseIntent;
    private boolean organizationMode = false;

    public CardAdapter(MapController mapController,Search search, boolean organizationMode, List<? extends Address> addresses)
    {
        this.mapController = mapController;
        this.organizationMode = organizationMode;
        baseIntent = new Intent();
        baseIntent.putExtra("search.query", search.getQuery());
        baseIntent.putExtra("search.obj", search);
        baseIntent.putExtra("search.my.location", getCurrentLocation());
        // The ArrayList copy means diff, move and swap never touch the list the caller passed in.
        this.addresses = new ArrayList<Address>(addresses);
    }

    public boolean isOrganizationMode()
    {
        return organizationMode;
    }

    @Override
    public int indexOf(Address t)
    {
        int index = addresses.indexOf(t);
        if (index < 0)
        {
            // A missing address gives -2, not the -1 that List.indexOf returns.
            return -2;
        }
        return index;
    }

    private GeoPoint getCurrentLocation()
    {
        LocationFix locationFix = mapController.getLocationManager().getLocation();
        // When the fix reports isReversing, the "search.my.location" extra stored by the
        // constructor is null.
        GeoPoint myLocation = locationFix.isReversing() ? null : new GeoPoint(locationFix.offsetX, locationFix.offsetY);
        return myLocation;
    }

    @Override
    public void bindPage(CardPage pager, int position)
    {
        Address address = addresses.get(position);
        // Each page gets a new Bundle, so adding one page's address never changes the extras that
        // baseIntent shares with every other page.
        Bundle bundle = new Bundle(baseIntent.getExtras());
        bundle.putParcelable("search.address.object", address);
        pager.setArguments(bundle);
    }

    public AbstractCardFragment createCardFragment()
    {
        return organizationMode ? new OrganizationCardFragment() : new AddressCardFragment();
    }

    @Override
    public CardPage getCurrentPage()
    {
        // Every call creates a new fragment; nothing is cached here.
        return createCardFragment();
    }

    @Override
    public int getCount()
    {
        return addresses.size();
    }

    @Override
    public void diff(List<Address> oldAdresses, List<Address> newAddresses)
    {
        if (oldAdresses != null)
        {
            // Every element equal to one in the old list is removed first, and the new ones are
            // then appended at the end; a null list skips its step.
            addresses.removeAll(oldAdresses);
        }
        if (newAddresses != null)
        {
            addresses.addAll(newAddresses);
        }
        notifyChanged();
    }

    @Override
    public void move(int index1, int index2)
    {
        // This exchanges the entries at the two positions, and neither index may be out of range.
        Address temp = addresses.get(index1);
        addresses.set(index1, addresses.get(index2));
        addresses.set(index2, temp);
    }

    @Override
    public void swap(int prevIndex, int newIndex)
    {
        // This moves the item at prevIndex so it lands just before the item that was at newIndex.
        // Removing an earlier item shifts later indices down by one, hence the decrement. For
        // example, swap(0,2) on [A,B,C,D] gives newIndex 1, then [B,C,D], then [B,A,C,D].
        if (newIndex > prevIndex)
        {
            newIndex--;
        }
        Address src = addresses.remove(prevIndex);
        // List.add(index) throws past the end, so such targets append instead; with size 4,
        // swap(1,4) gives newIndex 3, size 3 after removal, so the item is appended.
        if (newIndex >= addresses.size())
        {
            addresses.add(src);
        } else
        {
            addresses.add(newIndex, src);
        }
    }
}
