/*
 * Metadata field holding a collection of Strings, kept in a Bundle as a String ArrayList and
 * stored in a DataHolder column as JSON array text. The column is parsed on each read, and the
 * field depends on its own column, so a null column yields null.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class StringCollectionMetadataField extends AbstractCollectionMetadataField<String> {
    public StringCollectionMetadataField(String fieldName, int flags) {
        super(fieldName, Collections.singleton(fieldName), Collections.emptySet(), flags);
    }

    /**
     * Example: the text ["a","b"] gives an unmodifiable collection of a and b; null text gives
     * null, and text that isn't a JSON array throws JSONException.
     */
    public static final Collection<String> parseJsonStringArray(String json) throws JSONException {
        if (json == null)
            return null;
        ArrayList<String> values = new ArrayList();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++)
            values.add(array.getString(i));
        return Collections.unmodifiableCollection(values);
    }

    @Override
    protected void writeValueToBundle(Bundle bundle, Collection<String> collection) {
        writeCollectionToBundle(bundle, collection);
    }

    protected void writeCollectionToBundle(Bundle bundle, Collection<String> collection) {
        // Copies into an ArrayList because putStringArrayList only accepts that type.
        bundle.putStringArrayList(getFieldName(), new ArrayList(collection));
    }

    @Override
    protected Collection<String> readValueFromBundle(Bundle bundle) {
        return readCollectionFromBundle(bundle);
    }

    @Override
    protected Collection<String> readValueFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        return readCollectionFromDataHolder(dataHolder, row, windowIndex);
    }

    protected Collection<String> readCollectionFromBundle(Bundle bundle) {
        return bundle.getStringArrayList(getFieldName());
    }

    @Override
    protected Collection<String> readCollectionFromDataHolder(DataHolder dataHolder, int row, int windowIndex) {
        try {
            return parseJsonStringArray(dataHolder.getString(getFieldName(), row, windowIndex));
        } catch (JSONException e) {
            // Bad JSON is wrapped in an unchecked exception, since the overridden method can't
            // declare JSONException.
            throw new IllegalStateException("DataHolder supplied invalid JSON", e);
        }
    }
}
