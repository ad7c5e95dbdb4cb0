/*
 * Marker interface for typed metadata fields whose value is a collection of T.
 */
package unnamed;

import java.util.Collection;

public interface CollectionMetadataField<T> extends TypedMetadataField<Collection<T>> {
}
