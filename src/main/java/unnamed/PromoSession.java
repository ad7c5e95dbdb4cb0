/*
 * Holds per-package state for one promo session: the context, the package name, an exposure limit,
 * a configuration that setConfiguration replaces, and a finished flag. The flag only ever goes
 * from false to true.
 */
package unnamed;

import android.content.Context;

import com.yandex.promolib.YPLConfiguration;

public class PromoSession {

    private static final String TAG = PromoSession.class.getSimpleName();

    private final Context context;
    private final String packageName;
    private YPLConfiguration configuration;
    private boolean finished;
    private final int maxExposures;

    public PromoSession(Context context, String packageName, int maxExposures) {
        this.context = context;
        this.packageName = packageName;
        this.maxExposures = maxExposures;
        finished = false;
        configuration = new YPLConfiguration();
    }

    public String getPackageName() {
        return packageName;
    }

    public Context getContext() {
        return context;
    }

    public int getMaxExposures() {
        return maxExposures;
    }

    public void markFinished() {
        finished = true;
    }

    public void setConfiguration(YPLConfiguration yplConfiguration) {
        configuration = yplConfiguration;
        // Java assertions run only when enabled, so otherwise a configuration for another package
        // is accepted without a check.
        assert configuration.getPkg().equals(packageName);
    }

    public boolean isFinished() {
        return finished;
    }

    public YPLConfiguration getConfiguration() {
        return configuration;
    }

}
