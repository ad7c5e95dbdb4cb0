/*
 * Parsed segment details; each part stays null until its element is read, and transports is
 * created on the first Transport.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.xml.ymapsml.mt.MTTransport;

public final class RouteSegmentMeta {

        public String humanDescription = null;

        public WalkSegment walk = null;

        public WaitSegment wait = null;

        public TransferSegment transfer = null;

        public List<MTTransport> transports = null;

    }
