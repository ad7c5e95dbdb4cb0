/*
 * Marker interface extending TypedMetadataField without adding any methods.
 */
package unnamed;

public interface ValueMetadataField<T> extends TypedMetadataField<T> {
}
