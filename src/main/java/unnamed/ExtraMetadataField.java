/*
 * Marker interface extending MetadataField without adding any methods.
 */
package unnamed;

public interface ExtraMetadataField<T> extends MetadataField<T> {
}
