/*
 * Base for single-column metadata fields whose values are Comparable, such as dates.
 */
package unnamed;

public abstract class ComparableMetadataField<T extends Comparable<T>> extends AbstractMetadataField<T> {
    protected ComparableMetadataField(String fieldName, int flags) {
        super(fieldName, flags);
    }
}
