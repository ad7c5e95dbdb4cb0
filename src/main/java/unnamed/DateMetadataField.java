/*
 * Metadata field holding a Date, stored as its millisecond time in a long, both in Bundles and in
 * DataHolder columns.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

import java.util.Date;

public class DateMetadataField extends ComparableMetadataField<Date> {
    public DateMetadataField(String fieldName, int flags) {
        super(fieldName, flags);
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Date date) {
        writeDateToBundle(bundle, date);
    }

    protected void writeDateToBundle(Bundle bundle, Date date) {
        // Example: a Date at 1500 ms is stored as 1500L, and readDateFromBundle rebuilds an equal
        // Date from it.
        bundle.putLong(getFieldName(), date.getTime());
    }

    @Override
    protected Date readValueFromBundle(Bundle bundle) {
        return readDateFromBundle(bundle);
    }

    @Override
    protected Date readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readDateFromDataHolder(dataHolder, row, windowIndex);
    }

    protected Date readDateFromBundle(Bundle bundle) {
        return new Date(bundle.getLong(getFieldName()));
    }

    protected Date readDateFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        // The column is read as a long and wrapped directly, so it must hold milliseconds, the
        // same unit as getTime.
        return new Date(dataHolder.getLong(getFieldName(), row, windowIndex));
    }
}
