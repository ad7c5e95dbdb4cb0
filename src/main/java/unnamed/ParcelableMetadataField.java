/*
 * Base for metadata fields holding a single Parcelable, stored in a Bundle under the field name;
 * reading from a DataHolder is left to subclasses.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Collection;

public abstract class ParcelableMetadataField<T extends Parcelable> extends AbstractMetadataField<T> {
    /**
     * The dependency and secondary names are passed through, so a subclass can tie the value to
     * several DataHolder columns.
     */
    public ParcelableMetadataField(String fieldName, Collection<String> dependencyFieldNames, Collection<String> secondaryFieldNames, int flags) {
        super(fieldName, dependencyFieldNames, secondaryFieldNames, flags);
    }

    protected void writeParcelableToBundle(Bundle bundle, T value) {
        bundle.putParcelable(getFieldName(), value);
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, T value) {
        writeParcelableToBundle(bundle, value);
    }

    @Override
    protected T readValueFromBundle(Bundle bundle) {
        return readParcelableFromBundle(bundle);
    }

    protected T readParcelableFromBundle(Bundle bundle) {
        return bundle.getParcelable(getFieldName());
    }
}
