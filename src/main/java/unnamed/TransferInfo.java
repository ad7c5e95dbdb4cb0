/*
 * Marks that a segment includes a transfer and keeps a link back to that segment.
 */
package unnamed;

public final class TransferInfo {

    final SegmentMetaData segment;

    public TransferInfo(SegmentMetaData segment) {
        this.segment = segment;
    }
}
