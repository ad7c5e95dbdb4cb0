/*
 * Global registry of metadata fields keyed by field name, filled once in a static initializer and
 * only read afterwards. Lookups by name and the list of all fields both come from one HashMap.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MetadataFieldRegistry {
    /**
     * Filled only during class initialization; registerField is private and is called only from
     * the static block, so no entries are added later.
     */
    private static Map<String, MetadataField<?>> fields = new HashMap<String, MetadataField<?>>();

    static {
        registerField(ayk.a);
        registerField(ayk.A);
        registerField(ayk.r);
        registerField(ayk.y);
        registerField(ayk.B);
        registerField(ayk.l);
        registerField(ayk.m);
        registerField(ayk.j);
        registerField(ayk.o);
        registerField(ayk.w);
        registerField(ayk.b);
        registerField(ayk.t);
        registerField(ayk.d);
        registerField(ayk.k);
        registerField(ayk.e);
        registerField(ayk.f);
        registerField(ayk.g);
        registerField(ayk.q);
        registerField(ayk.n);
        registerField(ayk.s);
        registerField(ayk.u);
        registerField(ayk.v);
        registerField(ayk.x);
        registerField(ayk.C);
        registerField(ayk.D);
        registerField(ayk.i);
        registerField(ayk.h);
        registerField(ayk.z);
        registerField(ayk.p);
        registerField(ayk.c);
        registerField(ayk.E);
        registerField(ayk.F);
        registerField(ayk.G);
        registerField(ayu.a);
        registerField(ayu.c);
        registerField(ayu.d);
        registerField(ayu.e);
        registerField(ayu.b);
        registerField(azb.a);
        registerField(azb.b);
    }

    public static Collection<MetadataField<?>> getAllFields() {
        // A read-only view over the map's values; its order follows the HashMap and isn't fixed.
        return Collections.unmodifiableCollection(fields.values());
    }

    public static MetadataField<?> getField(String fieldName) {
        // Returns null for a name that no registered field uses.
        return fields.get(fieldName);
    }

    private static void registerField(MetadataField<?> field) {
        // Checking before the put keeps a second field from silently replacing the first one under
        // the same name.
        if (fields.containsKey(field.getFieldName()))
            throw new IllegalArgumentException("Duplicate field name registered: " + field.getFieldName());
        fields.put(field.getFieldName(), field);
    }
}
