/*
 * Metadata field holding a Boolean, stored in a Bundle with putBoolean and read from the
 * DataHolder column of the same name.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

public class BooleanMetadataField extends AbstractMetadataField<Boolean> {
    public BooleanMetadataField(String fieldName, int flags) {
        super(fieldName, flags);
    }

    /**
     * value is non-null here, since writeToBundle handles null before delegating; unboxing a null
     * would throw.
     */
    protected void writeBooleanToBundle(Bundle bundle, Boolean value) {
        bundle.putBoolean(getFieldName(), value.booleanValue());
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Boolean value) {
        writeBooleanToBundle(bundle, value);
    }

    @Override
    protected Boolean readValueFromBundle(Bundle bundle) {
        return readBooleanFromBundle(bundle);
    }

    protected Boolean readBooleanFromBundle(Bundle bundle) {
        // Only reached when the key holds a non-null entry, so the false that getBoolean returns
        // for a missing key never stands in for data.
        return Boolean.valueOf(bundle.getBoolean(getFieldName()));
    }

    @Override
    protected Boolean readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readBooleanFromDataHolder(dataHolder, row, windowIndex);
    }

    protected Boolean readBooleanFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return Boolean.valueOf(dataHolder.getBoolean(getFieldName(), row, windowIndex));
    }
}
