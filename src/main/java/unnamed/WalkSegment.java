/*
 * Marker for a segment's walk step, linked to its owning segment metadata.
 */
package unnamed;

public final class WalkSegment {

        final RouteSegmentMeta owner;

        public WalkSegment(RouteSegmentMeta owner) {
            this.owner = owner;
        }
    }
