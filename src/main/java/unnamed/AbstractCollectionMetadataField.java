/*
 * Base for metadata fields whose value is a collection; it routes the DataHolder read to
 * readCollectionFromDataHolder, which throws unless a subclass overrides it.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

import java.util.Collection;

public abstract class AbstractCollectionMetadataField<T> extends AbstractMetadataField<Collection<T>> {
    protected AbstractCollectionMetadataField(String fieldName, Collection<String> dependencyFieldNames, Collection<String> secondaryFieldNames, int flags) {
        super(fieldName, dependencyFieldNames, secondaryFieldNames, flags);
    }

    @Override
    protected Collection<T> readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readCollectionFromDataHolder(dataHolder, row, windowIndex);
    }

    /**
     * Default for subclasses that can't read from a DataHolder; StringCollectionMetadataField
     * overrides it, ParcelableCollectionMetadataField does not.
     */
    protected Collection<T> readCollectionFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        throw new UnsupportedOperationException("Cannot read collections from a dataHolder.");
    }
}
