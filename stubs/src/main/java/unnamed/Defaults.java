package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the crash SDK's defaults: the headers a new crash report (ReportFile) starts with;
 * the SDK's own are not known here, so there are none.
 */
public final class Defaults {
    public static final Map<String, String> HEADERS = Collections.emptyMap();

    private Defaults() {
    }
}
