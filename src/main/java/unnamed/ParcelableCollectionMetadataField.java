/*
 * Metadata field holding a collection of Parcelables, written to and read from a Bundle as a
 * Parcelable ArrayList.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ParcelableCollectionMetadataField<T extends Parcelable> extends AbstractCollectionMetadataField<T> {
    public ParcelableCollectionMetadataField(String fieldName, int flags) {
        // With no dependency columns, isAbsentFrom returns true at once, so readFromDataHolder
        // goes to the inherited reader, which throws UnsupportedOperationException.
        super(fieldName, Collections.emptySet(), Collections.singleton(fieldName), flags);
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Collection<T> collection) {
        writeCollectionToBundle(bundle, collection);
    }

    protected void writeCollectionToBundle(Bundle bundle, Collection<T> collection) {
        // Copies into an ArrayList because putParcelableArrayList only accepts that type.
        bundle.putParcelableArrayList(getFieldName(), new ArrayList<T>(collection));
    }

    @Override
    protected Collection<T> readValueFromBundle(Bundle bundle) {
        return readCollectionFromBundle(bundle);
    }

    protected Collection<T> readCollectionFromBundle(Bundle bundle) {
        return bundle.getParcelableArrayList(getFieldName());
    }
}
