/*
 * Marker for a segment's transfer step, linked to its owning segment metadata.
 */
package unnamed;

public final class TransferSegment {

        final RouteSegmentMeta owner;

        public TransferSegment(RouteSegmentMeta owner) {
            this.owner = owner;
        }
    }
