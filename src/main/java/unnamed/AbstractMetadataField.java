/*
 * Base implementation of a named metadata field that moves typed values between Android Bundles
 * and DataHolder rows. The public final methods do the null and presence checks, then delegate to
 * the abstract readValueFromBundle, writeValueToBundle and readValueFromDataHolder that each
 * subclass supplies for its value type. A null value is written as a null String under the field
 * name, and readFromBundle later reports that entry as null. Reading from a DataHolder first
 * checks the row's dependency columns with isAbsentFrom.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractMetadataField<T> implements MetadataField<T> {
    private final String fieldName;

    /**
     * Columns that must be non-null in a row before the value is read; the two-argument
     * constructor makes this just the field's own name.
     */
    private final Set<String> dependencyFieldNames;

    private final Set<String> secondaryFieldNames;

    private final int flags;

    protected AbstractMetadataField(String fieldName, int flags) {
        super();
        this.fieldName = (String) Preconditions.checkNotNull(fieldName, "fieldName");
        this.dependencyFieldNames = Collections.singleton(fieldName);
        this.secondaryFieldNames = Collections.emptySet();
        this.flags = flags;
    }

    protected AbstractMetadataField(String fieldName, Collection<String> dependencyFieldNames, Collection<String> secondaryFieldNames, int flags) {
        super();
        this.fieldName = (String) Preconditions.checkNotNull(fieldName, "fieldName");
        // Copies into a fresh HashSet, so later changes to the caller's collection don't reach
        // this field, and duplicate names collapse into one.
        this.dependencyFieldNames = Collections.unmodifiableSet(new HashSet(dependencyFieldNames));
        this.secondaryFieldNames = Collections.unmodifiableSet(new HashSet(secondaryFieldNames));
        this.flags = flags;
    }

    @Override
    public final T readFromBundle(Bundle bundle) {
        Preconditions.checkNotNull(bundle, "bundle");
        // A missing key and a key mapped to null both give null, so the primitive readers in
        // subclasses never see an absent key.
        if (bundle.get(getFieldName()) != null)
            return (T)readValueFromBundle(bundle);
        return null;
    }

    @Override
    public final T readFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        // The value is read only when isAbsentFrom returns true, meaning every dependency column
        // is non-null; otherwise the result is null.
        if (isAbsentFrom(dataHolder, row, windowIndex))
            return (T)readValueFromDataHolder(dataHolder, row, windowIndex);
        return null;
    }

    @Override
    public final String getFieldName() {
        return this.fieldName;
    }

    protected abstract void writeValueToBundle(Bundle bundle, T value);

    @Override
    public final void writeToMetadataBundle(DataHolder dataHolder, MetadataBundle metadataBundle, int row, int windowIndex) {
        Preconditions.checkNotNull(dataHolder, "dataHolder");
        Preconditions.checkNotNull(metadataBundle, "bundle");
        // The value comes from readFromDataHolder, so a row with a null dependency column passes
        // null to the bundle.
        metadataBundle.b(this, readFromDataHolder(dataHolder, row, windowIndex));
    }

    @Override
    public final void writeToBundle(T value, Bundle bundle) {
        Preconditions.checkNotNull(bundle, "bundle");
        // A null value is stored as a null String entry, which keeps the key present but makes
        // readFromBundle return null.
        if (value == null) {
            bundle.putString(getFieldName(), (String)null);
            return;
        }
        writeValueToBundle(bundle, value);
    }

    protected abstract T readValueFromBundle(Bundle bundle);

    // Returns true only when none of the dependency columns is null in the given row.
    protected boolean isAbsentFrom(DataHolder dataHolder, int row, int windowIndex) {
        // Example: with dependencies {name}, if hasNull reports that column null, the loop stops
        // and false is returned; an empty set returns true at once.
        Iterator<String> iterator = this.dependencyFieldNames.iterator();
        do {
            if (!iterator.hasNext())
                return true;
        } while (!dataHolder.hasNull(iterator.next(), row, windowIndex));
        return false;
    }

    protected abstract T readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex);

    @Override
    public String toString() {
        return this.fieldName;
    }
}
