/*
 * Metadata field holding an Integer, stored with putInt in a Bundle and read with getInteger from
 * the DataHolder column named after the field.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

public class IntegerMetadataField extends AbstractMetadataField<Integer> {
    public IntegerMetadataField(String fieldName, int flags) {
        super(fieldName, flags);
    }

    protected void writeIntegerToBundle(Bundle bundle, Integer value) {
        // value can't be null here, because writeToBundle writes null itself; intValue would throw
        // on null.
        bundle.putInt(getFieldName(), value.intValue());
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Integer value) {
        writeIntegerToBundle(bundle, value);
    }

    @Override
    protected Integer readValueFromBundle(Bundle bundle) {
        return readIntegerFromBundle(bundle);
    }

    protected Integer readIntegerFromBundle(Bundle bundle) {
        // readFromBundle calls this only when the key holds a non-null entry, so the 0 that getInt
        // returns for a missing key is never taken as a value.
        return Integer.valueOf(bundle.getInt(getFieldName()));
    }

    @Override
    protected Integer readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readIntegerFromDataHolder(dataHolder, row, windowIndex);
    }

    protected Integer readIntegerFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return Integer.valueOf(dataHolder.getInteger(getFieldName(), row, windowIndex));
    }
}
