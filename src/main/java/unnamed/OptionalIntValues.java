/*
 * Reads an int list and an optional minimum and maximum from a native parcel and exposes them, the
 * list as an unmodifiable view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionalIntValues {
    public static final NativeCreator<OptionalIntValues> CREATOR = new NativeCreator<OptionalIntValues>() {
        @Override
        public OptionalIntValues createFromNativeParcel(NativeParcel source) {
            return new OptionalIntValues(source);
        }
    };
    private final ArrayList<Integer> values;
    private final Integer minValue;
    private final Integer maxValue;

    public List<Integer> getValues() {
        return Collections.unmodifiableList(this.values);
    }

    @Deprecated
    public Integer getFirstValue() {
        if (this.values.size() != 0) {
            return this.values.get(0);
        }
        return null;
    }

    public Integer getMinValue() {
        return this.minValue;
    }

    public Integer getMaxValue() {
        return this.maxValue;
    }

    OptionalIntValues(NativeParcel source) {
        this.values = source.readIntList();
        // each optional value is preceded by a presence flag
        this.minValue = source.readBoolean() ? Integer.valueOf(source.readInt()) : null;
        // Uses the same flag-then-int layout as minValue; a false flag reads no int, so the next
        // value starts right after the flag.
        this.maxValue = source.readBoolean() ? Integer.valueOf(source.readInt()) : null;
    }
}
