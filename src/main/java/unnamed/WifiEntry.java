/*
 * Follows one Wi-Fi network across scans for RouteCameraSearch: its identity, the strongest signal
 * seen, the place where that was seen, when it was last seen, and whether it has been reported as
 * a user point. Two entries are equal when SSID and BSSID match, so list lookups find the tracked
 * entry from a fresh scan result.
 */
package unnamed;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class WifiEntry extends TimedEntry {

    private String ssid;
    private String bssid;
    /**
     * Strongest level recorded so far. It is only raised while the entry is unreported.
     */
    private int signal;
    private boolean reported = false;
    private long lastSeen;
    /**
     * The place where the strongest signal was seen. It becomes the location of the user point
     * when the entry is reported.
     */
    private GeoPoint point;

    public WifiEntry(String ssid, String bssid, int signal) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.signal = signal;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof WifiEntry) {
            WifiEntry that = (WifiEntry) o;
            // Signal, point and timestamps are ignored, so a new scan entry equals the stored
            // entry for the same network.
            result = that.ssid.equals(ssid) && that.bssid.equals(bssid);
        }
        return result;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }
}
