/*
 * Collects custom properties keyed by CustomPropertyKey, so one key holds at most one property,
 * and builds an AppVisibleCustomProperties from the map's current values.
 */
package unnamed;

import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

import java.util.HashMap;
import java.util.Map;

public class AppVisibleCustomPropertiesBuilder {
    private final Map<CustomPropertyKey, CustomProperty> propertiesByKey = new HashMap<CustomPropertyKey, CustomProperty>();

    public AppVisibleCustomProperties build() {
        return new AppVisibleCustomProperties(this.propertiesByKey.values(), null);
    }
}
