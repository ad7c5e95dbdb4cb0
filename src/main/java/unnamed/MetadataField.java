/*
 * Contract for a named metadata field that reads and writes a typed value in a Bundle, reads it
 * from a DataHolder row, and copies it into a MetadataBundle.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public interface MetadataField<T> {
    T readFromBundle(Bundle bundle);

    T readFromDataHolder(DataHolder dataHolder, int row, int windowIndex);

    String getFieldName();

    void writeToMetadataBundle(DataHolder dataHolder, MetadataBundle metadataBundle, int row, int windowIndex);

    void writeToBundle(T value, Bundle bundle);
}
