/*
 * Callback that is handed one Parcelable value of type T to report.
 */
package unnamed;

import android.os.Parcelable;

public interface ReportCallback<T extends Parcelable> {
    public void report(T data);
}
