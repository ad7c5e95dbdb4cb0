/*
 * Marks that a segment includes a walk and keeps a link back to that segment.
 */
package unnamed;

public final class WalkInfo {


    final SegmentMetaData segment;

    public WalkInfo(SegmentMetaData segment) {
        this.segment = segment;
    }
}
