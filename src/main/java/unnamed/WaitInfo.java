/*
 * Marks that a segment includes a wait and keeps a link back to that segment.
 */
package unnamed;

public final class WaitInfo {

    final SegmentMetaData segment;

    public WaitInfo(SegmentMetaData segment) {
        this.segment = segment;
    }
}
