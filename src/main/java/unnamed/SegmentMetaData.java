/*
 * Holds one segment's plain-text description, its walk, wait and transfer markers, and its
 * transports in document order; each field stays null when absent.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapt.utils.xml.ymapsml.mt.MTTransport;

public final class SegmentMetaData {

    public String humanDescription = null;
    public WalkInfo walk = null;
    public WaitInfo wait = null;
    public TransferInfo transfer = null;
    public List<MTTransport> transports = null;
}
