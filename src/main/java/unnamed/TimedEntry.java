/*
 * Base for entries that carry a millisecond timestamp, which is used to age alerts.
 */
package unnamed;

public abstract class TimedEntry {
    
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
