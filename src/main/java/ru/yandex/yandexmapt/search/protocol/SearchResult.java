/*
 * Holds one page of search results (addresses, organizations, messages, paging numbers and a
 * device location) built from a native result buffer. The NativeParcel constructor reads fields in
 * a fixed order that has to match the writer exactly, delegating to parseAddresses,
 * parseOrganizations, parseOrganizationDetails and parseLocation. The class is also an Android
 * Parcelable, but that path carries only the lists and four paging numbers, so isComplete, total,
 * hasMore and the location are lost in a round trip.
 */
package ru.yandex.yandexmapt.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Feature;
import ru.yandex.yandexmapt.search.Hours;
import ru.yandex.yandexmapt.search.Houses;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.PhoneInfo;
import ru.yandex.yandexmapt.search.Rating;
import ru.yandex.yandexmapt.search.SourceLink;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/**
 * 
 * Контейнер для данных полученных в результате поиска.
 * 
 */
public class SearchResult implements Parcelable {
    private static final String TAG = "SearchResult";

    public static final int KIND_ADDRESSES = 0;
    public static final int KIND_ORGANIZATIONS = 1;
    public static final int KIND_OTHER = 2;
    
    /**
     * Maps the names "addresses" and "organizations" to their KIND constants; KIND_OTHER has no
     * entry.
     */
    private static final Map<String, Integer> indexByName = new HashMap<String, Integer>();
    
    // Основные поля - адреса, организации и
    // строковые сообщения
    private List<Address> addresses;
    private List<Organization> organizations;
    private List<String> messages;
    
    private int total;
    private int limit;
    private int offset;
    private int pageFlags;
    private int totalCount;
    private boolean hasMore;
    
    private boolean isComplete;

    
    private GeoPoint location;
    private int locationAccuracy;
    private boolean locationValid;
    
    static {
        indexByName.put("addresses", KIND_ADDRESSES);
        indexByName.put("organizations", KIND_ORGANIZATIONS);
    }
    
    /**
     * Used by SearchResultHandlerWrapper to turn a native result buffer into a SearchResult.
     */
    public static final NativeCreator<SearchResult> PARSER =
        new NativeCreator<SearchResult>() {
            public SearchResult createFromNativeParcel(NativeParcel parcel) {
                return new SearchResult(parcel);
            }
    };

    public static final Parcelable.Creator<SearchResult> CREATOR =
        new Parcelable.Creator<SearchResult>() {
            public SearchResult createFromParcel(Parcel source) {
                // Java evaluates arguments from left to right, so these reads follow the same
                // order that writeToParcel writes in: three lists, then limit, offset, flags and
                // count.
                return new SearchResult(
                        source.readArrayList(Address.class.getClassLoader()),
                        source.readArrayList(Organization.class.getClassLoader()),
                        source.readArrayList(String.class.getClassLoader()),
                        source.readInt(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt()
                       );
            }

            public SearchResult[] newArray(int size) {
                return new SearchResult[size];
            }
    };

    
    /**
     * Конструктор из NativeParcel.
     */
    SearchResult(NativeParcel nparcel) {
        // Every read moves forward through the buffer, so inserting, removing or reordering a read
        // shifts every later field.
        isComplete = nparcel.readBoolean();
        parseAddresses(nparcel);
        parseOrganizations(nparcel);
        messages = nparcel.readStringList();
        totalCount = nparcel.readInt();
        offset = nparcel.readInt();
        pageFlags = nparcel.readInt();
        limit = nparcel.readInt();
        parseLocation(nparcel);
        total = nparcel.readInt();
        hasMore = nparcel.readBoolean();
    }

    
    /**
     * Конструктор из отдельных полей.
     * 
     * @param addrs Список {@link Address}
     * @param orgs Список {@link Organization}
     * @param msgs Список String
     */
    SearchResult(List<Address> addrs, List<Organization> orgs, List<String> msgs, int limit, int offset, int flags, int count) {
        // Does not set isComplete, total, hasMore or the location fields, so they stay false, 0 or
        // null.
        this.addresses = addrs;
        this.organizations = orgs;
        this.messages = msgs;
        this.limit = limit;
        this.offset = offset;
        this.pageFlags = flags;
        this.totalCount = count;
    }
    
    
    /**
     * Reads a count, then each organization's fields in a fixed order. A count of zero or below
     * gives an empty list. Some strings are read and thrown away only to move past them.
     */
    private void parseOrganizations(NativeParcel nparcel) {
        this.organizations = new ArrayList<Organization>();
        
        int numOrgs = nparcel.readInt();
        for (int i=0; i<numOrgs; i++) {

            GeoPoint point = GeoPoint.readVertexAsGeoPoint(nparcel);
            nparcel.readString();
            nparcel.readString();
            String ou = nparcel.readString();
            int category = nparcel.readInt();
            String id = nparcel.readString();

            // Built from the id, the third string, the point and the category; the other fields
            // are set through setters once the whole record has been read.
            Organization org = new Organization(id, ou, point, category);            
            String addr = nparcel.readString();
            nparcel.readString();
            String haddr = nparcel.readString();
            String phone = nparcel.readString();
            
            ArrayList<String> rubrics = nparcel.readStringList();
            ArrayList<PhoneInfo> phones = nparcel.readList(PhoneInfo.READER);
            ArrayList<String> keywords = nparcel.readStringList();
            parseOrganizationDetails(nparcel, org);
            // parseOrganizationDetails has to run here, between the keyword list and the open
            // flag, because its fields sit at that spot in the buffer.
            boolean isOpen = nparcel.readBoolean();
            
            Rating rating = null;
            boolean hasRating = nparcel.readBoolean();
            // Rating and hours are each preceded by a presence flag; when it is false nothing is
            // read and the field stays null.
            if (hasRating) {
                rating = nparcel.readObject(Rating.DECODER);
            }
            ArrayList<Feature> features = nparcel.readList(Feature.READER);
            
            Hours hours = null;
            boolean hasHours = nparcel.readBoolean();
            if (hasHours) {
                hours = nparcel.readObject(Hours.READER);
            }
            
            ArrayList<SourceLink> srcLinks = nparcel.readList(SourceLink.READER);
            
            org.setPhone(phone);
            org.setAddress(addr);
            // The second address string is stored as the URL.
            org.setUrl(haddr);
            org.setRubrics(rubrics);
            org.setPhones(phones);
            org.setKeywords(keywords);
            org.setOpen(isOpen);
            org.setRating(rating);
            org.setFeatures(features);
            org.setHours(hours);
            org.setSourceLinks(srcLinks);
            
            organizations.add(org);
        }
    }
    
    
    /**
     * Reads five entries and keeps three; the first unnamed string and the last one are only
     * skipped.
     */
    private void parseOrganizationDetails(NativeParcel nparcel, Organization org) {
        String subtitle = nparcel.readString();
        String note = nparcel.readString();
        nparcel.readString();
        ArrayList<String> tags = nparcel.readStringList();
        nparcel.readString();
        
        org.setSubtitle(subtitle);
        org.setNote(note);
        // TextUtils.isEmpty treats null and "" the same, so an empty subtitle with note "x" still
        // gives true, and two empty strings give false.
        org.setHasDetails(!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(note));
        org.setTags(tags);
    }
    
    
    /**
     * Each address has the same layout: point, two strings, a third string, category, optional
     * houses behind a flag, and phone. The Address is built with null as its first argument.
     */
    private void parseAddresses(NativeParcel nparcel) {
        this.addresses = new ArrayList<Address>();
        
        int numAddrs = nparcel.readInt();
        for (int i=0; i<numAddrs; i++) {
            GeoPoint point = GeoPoint.readVertexAsGeoPoint(nparcel);
            String addr = nparcel.readString();
            String haddr = nparcel.readString();
            String ou = nparcel.readString();
            int category = nparcel.readInt();
            Houses houses = null;
            boolean hasHouses = nparcel.readBoolean();
            if (hasHouses) {
                houses = nparcel.readObject(Houses.READER);
            }
            String phone = nparcel.readString();
            Address addrObj = new Address(null, point, category, ou, addr, haddr, phone);
            addrObj.setHouses(houses);
            addresses.add(addrObj);
        }
    }
    
    
    /**
     * Two flags are involved: the first says whether any location data follows, and the last is
     * stored as locationValid. If the first is false, location stays null, accuracy stays 0 and
     * locationValid stays false.
     */
    private void parseLocation(NativeParcel nparcel) {
        boolean valid = nparcel.readBoolean();
        if (valid) {
            location = GeoPoint.readVertexAsGeoPoint(nparcel);
            locationAccuracy = nparcel.readInt();
            locationValid = nparcel.readBoolean();
        }
    }
    
    
    public int describeContents() {
        return 0;
    }

    
    /**
     * Must keep the order that CREATOR reads in; adding a field here needs a matching read there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(addresses);
        dest.writeList(organizations);
        dest.writeList(messages);
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeInt(pageFlags);
        dest.writeInt(totalCount);
    }
    
    
    /**
     * Определяет завершен ли поиск.
     * 
     * @return <code>true</code> если поиск завершен, <code>false</code>
     *         в противном случае.
     */
    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Возвращает адреса.
     * 
     * @return Список {@link Address}
     */
    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * Возвращает организации.
     * 
     * @return Список {@link Organization}
     */
    public List<Organization> getOrganizations() {
        return organizations;
    }

    /**
     * Устанавливает список адресов для данного результата поиска.
     * 
     * @param addresses список {@link Address}
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * Устанавливает список организаций для данного результата поиска.
     * 
     * @param organizations список {@link Organization}
     */
    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    public int getTotal() {
        return total;
    }
    
    public boolean hasMore() {
        return hasMore;
    }
    
    public GeoPoint getLocation() {
        return location;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }
    
    public boolean isLocationValid() {
        return locationValid;
    }
    
    public int getTotalCount() {
        return totalCount;
    }
}
