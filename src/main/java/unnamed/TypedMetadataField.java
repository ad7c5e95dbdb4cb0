/*
 * Marker interface extending MetadataField without adding any methods.
 */
package unnamed;

public interface TypedMetadataField<T> extends MetadataField<T> {
}
