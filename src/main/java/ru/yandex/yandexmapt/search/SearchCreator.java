/*
 * Rebuilds a Search from a parcel, reading fields in the order Search.writeToParcel wrote them;
 * the restored instance has no map controller.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapt.search.protocol.SearchResult;

final class SearchCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel source) {
        return createSearch(source);
    }

    public Object[] newArray(int size) {
        return newSearchArray(size);
    }

    /**
     * Each nested parcelable is read with its own class loader. The int reads are, in order, the
     * selection mode, the two indexes, the type and both icon sizes.
     */
    public Search createSearch(Parcel source) {
        Search result = new Search(
            (SearchResult) source.readParcelable(SearchResult.class.getClassLoader()),
            (SearchQuery) source.readParcelable(SearchQuery.class.getClassLoader()),
            source.readInt(),
            source.readInt(), source.readInt(), // selected ads/orgs
            source.readInt(), // type
            source.readInt(), // icon size in px
            source.readInt() // icon scaled size
        );
        return result;
    }

    public Search[] newSearchArray(int size) {
        return new Search[size];
    }
}
