/*
 * Drives the promo banner flow: it binds to the promo service, sends a startup request, shows the
 * returned banner on the current activity and reports banner display. activateContent runs on
 * resume and uses YPLActivityBackgroundManager and the activity class to choose between requesting
 * a new banner and reattaching the open one. deactivateContent reports the shown banner and
 * unbinds. While the service is not ready, a startup request flag and a report queue wait for
 * onServiceConnected.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.service.YPLResultReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerBitmapTask;
import unnamed.BannerBundles;
import unnamed.PromoServiceClient;
import unnamed.ReportCallback;
import unnamed.ResultCallback2;
import unnamed.ServiceStateListener;
import unnamed.NetworkUtils;

class YPLAdPromoterImpl implements ReportCallback<Bundle>, ServiceStateListener, ResultCallback2, YPLBannerView.OnAnnouncement {
    private static final String TAG = YPLAdPromoterImpl.class.getSimpleName();

    /**
     * Placeholder for "no activity", so mCurrentActivity and mPreviousActivity are never null and
     * get() just returns null.
     */
    private static final WeakReference<Activity> mNullActivity = new WeakReference<Activity>(null);

    /**
     * Static, so tuneByConfig and the constructor's package name apply across all instances.
     */
    static YPLConfiguration mCurrentConfiguration = new YPLConfiguration();

    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<Activity> mPreviousActivity;
    private final Context mApplicationContext;

    private PromoServiceClient mServiceConnector;

    /**
     * Set when a banner is owed. onReceiveResult clears it when it builds one, and
     * onAnnouncementFinished sets it back if the announcement did not finish.
     */
    private boolean mNecessaryShowBanner = false;
    private Object mNecessaryShowBannerSync = new Object();
    private YPLBannerView mBannerView;

    private boolean mNecessaryStartUpRequest;
    private YPLResultReceiver mResultReceiver;

    /**
     * Reports made while the service was not ready, guarded by locking the list and flushed in
     * onServiceConnected.
     */
    private List<Bundle> mReports;

    YPLAdPromoterImpl(Context applicationContext) {
        YPLGlobalConfiguration.VersionInfo libVersion = YPLGlobalConfiguration.libVersion(applicationContext, applicationContext.getPackageName());
        String development = "false";
        String devModeString = "";
        if ("true".equals(development)) {
            devModeString = ", STATUS: IN DEVELOPMENT";
        }
        final String msg = new StringBuilder()
            .append("> Initialization of YANDEXPLIB")
            .append(", VERSION: v_").append(libVersion.getVersion())
            .append(", TYPE: ").append(libVersion.getBuildType())
            .append(devModeString)
            .toString();
        Log.i("[YANDEXPLIB]", msg);

        mApplicationContext = applicationContext.getApplicationContext();
        mCurrentConfiguration.setPkg(applicationContext.getPackageName());

        mNecessaryStartUpRequest = false;
        mPreviousActivity = mCurrentActivity = mNullActivity;
        mServiceConnector = new PromoServiceClient(mApplicationContext);
        mServiceConnector.addListener(this);

        mResultReceiver = new YPLResultReceiver(new Handler());
        mReports = new ArrayList<Bundle>();
        mBannerView = null;
    }

    /**
     * Запускает подключение к сервису для стартового запроса либо отменяет этот запрос.
     *
     * @param start нужно ли выполнить стартовый запрос
     */
    void initiateStartUpConnection(boolean start) {
        if (start) {
            mNecessaryStartUpRequest = true;
            // The request is not sent here; onServiceConnected sends it when it finds the flag set
            // just above.
            mServiceConnector.bind();
        } else {
            mNecessaryStartUpRequest = false;
        }
    }

    void activateContent(Activity activity) {
        // Results reach this object only while active; deactivateContent sets the listener back to
        // null.
        mResultReceiver.setListener(this);
        if (mServiceConnector != null) {
            mServiceConnector.scheduleUnbind(false);
        }

        final boolean reset = YPLActivityBackgroundManager.onResumeActivity(activity);
        if (reset) {
            mNecessaryShowBanner = true;
        }

        mCurrentActivity = new WeakReference<Activity>(activity);

        YPLBannerView.hide(mCurrentActivity.get());
        // A new activity class or a fresh start drops the old banner and may request another;
        // otherwise an open banner is reattached.
        if (((activityChanged() || reset) == true)) {
            if (mBannerView != null) {
                // activityChanged now compares the new activity with the one saved on the last
                // pause. A banner from another activity is reported as ignored. In the same class
                // on a fresh start, it is hidden with the null reaction.
                if (activityChanged()) {
                    mBannerView.hide("REACTION_IGNORED", mBannerView.isClosed() == false);
                } else {
                    mBannerView.hide("REACTION_NULL", true);
                }
                mBannerView = null;
            }
            YPLBannerView.hide(mCurrentActivity.get());
            boolean requestStartUp = isTimeToShow(reset);
            try {
                // A ready service gets the request at once. Otherwise, or if sending throws,
                // initiateStartUpConnection binds and defers it, or just clears the flag when no
                // request is wanted.
                if (requestStartUp && mServiceConnector.isReady()) {
                    Bundle outBundle = new Bundle();
                    outBundle.putParcelable("RESULT_RECEIVER_OBJ", BannerBundles.copyResultReceiver(mResultReceiver));
                    mServiceConnector.startUp(mCurrentConfiguration, outBundle);
                } else {
                    initiateStartUpConnection(requestStartUp);
                }
            } catch (Exception e) {
                initiateStartUpConnection(requestStartUp);
            }
        } else {
            // An open banner moves to the new instance of the same activity class and gets a new
            // BannerBitmapTask; a closed one is discarded.
            if (mBannerView != null && mBannerView.isClosed() == false) {
                mBannerView.setActivity(mCurrentActivity);
                announceBanner();
            } else {
                mBannerView = null;
            }
        }
    }

    private void announceBanner() {
        (new BannerBitmapTask(mApplicationContext, mBannerView)).execute();
    }

    /**
     * Never true when the activity cannot host a banner or no UUID is set; always true on a fresh
     * start; otherwise true only if a banner is owed and the network is available. Example: a new
     * activity class with a UUID but no banner owed gives false.
     */
    private boolean isTimeToShow(boolean isActivateByResume) {
        if (!YPLBannerView.isPossiblyToShowOnActivity(mCurrentActivity.get())) {
            return false;
        }

        final String uuid = mCurrentConfiguration.getUUID();
        if (uuid != null && uuid.length() != 0) {
            if (isActivateByResume) {
                return true;
            }
            if (!mNecessaryShowBanner) {
                return false;
            }
            return NetworkUtils.isNetworkAvailable(mApplicationContext);
        }
        return false;
    }

    /**
     * Compares classes, not instances: re-creating the same activity is no change. A previous
     * activity that is missing or garbage collected counts as a change.
     */
    private boolean activityChanged() {
        if (mCurrentActivity.get() != null) {
            if (mPreviousActivity.get() == null) {
                return true;
            } else {
                if (!mCurrentActivity.get().getClass().equals(mPreviousActivity.get().getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    void deactivateContent(Activity activity) {
        pauseBannerUpdateReport();
        YPLActivityBackgroundManager.onPauseActivity(activity);

        mResultReceiver.setListener(null);
        mNecessaryStartUpRequest = false;

        // The paused activity becomes the previous one, which activityChanged compares against on
        // the next resume.
        mPreviousActivity = mCurrentActivity;
        mCurrentActivity = mNullActivity;

        mServiceConnector.unbind();
        if (mServiceConnector != null) {
            mServiceConnector.scheduleUnbind(true);
        }
    }

    private void pauseBannerUpdateReport() {
        if (mBannerView != null) {
            // Only an open banner not marked bad is reported, as action 1, spanning from its
            // display start to now.
            if (mBannerView.isClosed() == false && mBannerView.isBad() == false) {
                final long finishTime = System.currentTimeMillis();
                Bundle reportBundle = new Bundle();
                reportBundle.putInt("REPORT_ACTION", 1);
                reportBundle.putString("REPORT_CAMPAIGN_ID", mBannerView.getBannerInfo().getCampaignId());
                reportBundle.putInt("REPORT_EXPOSURE_NUM", mBannerView.getBannerInfo().getExposures());
                reportBundle.putString("REPORT_TYPE", "NONE");
                reportBundle.putString("REPORT_PKG", mApplicationContext.getPackageName());
                reportBundle.putLong("REPORT_START_TIME", mBannerView.getStartTimeDisplaying());
                reportBundle.putLong("REPORT_FINISH_TIME", finishTime);
                reportBundle.putString("REPORT_URL", mBannerView.getBannerInfo().getReportUrl());
                report(reportBundle);
            }
        }
    }

    @Override
    public void report(Bundle bundle) {
        try {
            fixReportTimeIfNecessary(bundle);

            // A ready service sends at once; otherwise the bundle is queued and a bind started. If
            // sending throws, the bundle is not queued and only a rebind is tried.
            if (mServiceConnector.isReady()) {
                mServiceConnector.report(mCurrentConfiguration, bundle);
            } else {
                synchronized (mReports) {
                    mReports.add(bundle);
                }
                mServiceConnector.bind();
            }
        } catch (Exception e) {
            mServiceConnector.bind();
        }
    }

    /**
     * Negative times become now, and finish is raised to at least start; finish changes only when
     * a start exists. Example: start 5000 and finish 3000 give finish 5000.
     */
    static final void fixReportTimeIfNecessary(Bundle bundle) {
        if (bundle.containsKey("REPORT_START_TIME")) {
            long startTime = bundle.getLong("REPORT_START_TIME");
            if (startTime < 0) {
                startTime = System.currentTimeMillis();
            }
            bundle.putLong("REPORT_START_TIME", startTime);
            if (bundle.containsKey("REPORT_FINISH_TIME")) {
                long finishTime = bundle.getLong("REPORT_FINISH_TIME");
                if (finishTime < 0) {
                    finishTime = System.currentTimeMillis();
                }
                finishTime = Math.max(startTime, finishTime);
                bundle.putLong("REPORT_FINISH_TIME", finishTime);
            }
        }
    }

    @Override
    public void onServiceConnected() {
        List<Bundle> reports;
        synchronized (mReports) {
            // The queue is copied and cleared under the lock; if one send throws, the rest of the
            // batch is dropped, not requeued.
            reports = new ArrayList<Bundle>(mReports);
            mReports.clear();

            try {
                for (Bundle report : reports) {
                    mServiceConnector.report(mCurrentConfiguration, report);
                }
            } catch (Exception e) {

            }
        }

        // The flag is cleared before sending, so a failed startup request is not retried here.
        if (mNecessaryStartUpRequest) {
            mNecessaryStartUpRequest = false;
            try {
                Bundle outBundle = new Bundle();
                outBundle.putParcelable("RESULT_RECEIVER_OBJ", BannerBundles.copyResultReceiver(mResultReceiver));
                mServiceConnector.startUp(mCurrentConfiguration, outBundle);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * Отлавливаем события поступающие от сервиса.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle bannerHolder) {
        switch(resultCode) {
            case 2: {
                final Banner banner = BannerBundles.bannerFromBundle(bannerHolder);
                final String targetPackage = bannerHolder.getString("DST_PKG");
                if (targetPackage.equals(mApplicationContext.getPackageName())) {
                    // The flag is tested and cleared under a lock, so one owed banner is built
                    // once. It stays set when the activity cannot host a banner, so a later result
                    // can still build it.
                    synchronized(mNecessaryShowBannerSync) {
                        if (!mNecessaryShowBanner) {
                            break;
                        }
                        if (YPLBannerView.isPossiblyToShowOnActivity(mCurrentActivity.get()) == false) {
                            break;
                        }
                        mNecessaryShowBanner = false;
                    }
                    // The view uses this object for announcements and reports, then gets a
                    // BannerBitmapTask, as in announceBanner.
                    mBannerView = new YPLBannerView(banner, mCurrentActivity, mApplicationContext.getPackageName(), YPLAdPromoterImpl.this);
                    mBannerView.setFadeOutDelayMillis(mCurrentConfiguration.getBannerFadeOutDelayMillis());
                    mBannerView.setReportableCallback(this);
                    (new BannerBitmapTask(mApplicationContext, mBannerView)).execute();
                }
                break;
            }
            default:
                break;
        }
    }

    static void tuneByConfig(YPLConfiguration config) {
        mCurrentConfiguration.overlapByConfig(config);
    }

    /**
     * Если анонс баннера не завершён, баннер нужно показать снова.
     */
    @Override
    public void onAnnouncementFinished(boolean isAnnouncementFinished) {
        // An unfinished announcement lets the next eligible service result build a banner again.
        if (isAnnouncementFinished == false) {
            mNecessaryShowBanner = true;
        } else {
            mNecessaryShowBanner = false;
        }
    }
}
