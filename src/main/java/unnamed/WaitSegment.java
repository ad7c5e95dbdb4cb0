/*
 * Marker for a segment's wait step, linked to its owning segment metadata.
 */
package unnamed;

public final class WaitSegment {

        final RouteSegmentMeta owner;

        public WaitSegment(RouteSegmentMeta owner) {
            this.owner = owner;
        }
    }
