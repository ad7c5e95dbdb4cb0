/*
 * Metadata field holding a Long, stored with putLong in a Bundle and read with getLong from the
 * DataHolder column named after the field.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

public class LongMetadataField extends AbstractMetadataField<Long> {
    public LongMetadataField(String fieldName, int flags) {
        super(fieldName, flags);
    }

    protected void writeLongToBundle(Bundle bundle, Long value) {
        // Only non-null values arrive here, because writeToBundle handles null before delegating;
        // longValue would throw on null.
        bundle.putLong(getFieldName(), value.longValue());
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Long value) {
        writeLongToBundle(bundle, value);
    }

    @Override
    protected Long readValueFromBundle(Bundle bundle) {
        return readLongFromBundle(bundle);
    }

    protected Long readLongFromBundle(Bundle bundle) {
        // Only called when the key holds a non-null entry, so the 0 that getLong returns for a
        // missing key is never mistaken for data.
        return Long.valueOf(bundle.getLong(getFieldName()));
    }

    @Override
    protected Long readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readLongFromDataHolder(dataHolder, row, windowIndex);
    }

    protected Long readLongFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return Long.valueOf(dataHolder.getLong(getFieldName(), row, windowIndex));
    }
}
