/*
 * Converts promo banners and reports to and from Android Bundle key-value form, and offers small
 * runtime checks for SDK level and class presence. saveBannerToBundle and bannerFromBundle share
 * one set of string keys, so a banner written by the first is rebuilt by the second.
 * reportFromBundle reads a report from its own key set. copyResultReceiver round-trips a
 * ResultReceiver through a Parcel to get a separate instance, and checkPromoLibAvailable builds on
 * isClassAvailable to fail early when the library's configuration class cannot be loaded.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.yandex.promolib.campaign.Banner;

public class BannerBundles {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private BannerBundles() {
    }

    /**
     * Writes the receiver into a fresh Parcel and reads a new ResultReceiver back from it, giving
     * a separate instance built from the parceled form; the parcel is recycled before returning.
     */
    public static ResultReceiver copyResultReceiver(ResultReceiver rr) {
        Parcel parcel = Parcel.obtain();
        rr.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so rewinding to zero is required for
        // createFromParcel to read from the start.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Stores fifteen banner fields under fixed keys; each key must match the one bannerFromBundle
     * reads, or that field comes back as its default.
     */
    public static final void saveBannerToBundle(final Banner banner, final Bundle bundle) {
        bundle.putString("BANNER_TYPE", banner.getType());
        bundle.putString("BANNER_CAMPAIGN_ID", banner.getCampaignId());
        bundle.putString("BANNER_REPORT_URL", banner.getReportUrl());
        bundle.putInt("BANNER_EXPOSURES", banner.getExposures());
        bundle.putInt("BANNER_TIME_OUT", banner.getTimeOut());
        bundle.putString("BANNER_IMAGE_FILE", banner.getImageFile());
        bundle.putString("BANNER_IMAGE_URL", banner.getImageUrl());
        bundle.putString("BANNER_ICON_URL", banner.getIconUrl());
        bundle.putString("BANNER_TEXT", banner.getText());
        bundle.putString("BANNER_TITLE", banner.getTitle());
        bundle.putString("BANNER_HREF_URL", banner.getHrefUrl());
        bundle.putString("BANNER_CONFIRM_BTN_CAPTION", banner.getConfirmBtnCaption());
        bundle.putString("BANNER_CANCEL_BTN_CAPTION", banner.getCancelBtnCaption());
        bundle.putInt("BANNER_SERP_POSITION", banner.getSerpPosition());
        bundle.putString("BANNER_CONFIRM_BTN_POSITION", banner.getConfirmBtnPosition());
    }

    /**
     * Rebuilds a banner from the keys written by saveBannerToBundle. Any absent string key becomes
     * "" and any absent int key becomes -1, so a bundle with none of these keys yields a banner of
     * empty strings and -1 counts.
     */
    public static final Banner bannerFromBundle(final Bundle bundle) {
        Banner banner = new Banner();
        banner.setType(StringListUtils.nullToEmpty(bundle.getString("BANNER_TYPE")));
        banner.setCampaignId(StringListUtils.nullToEmpty(bundle.getString("BANNER_CAMPAIGN_ID")));
        banner.setReportUrl(StringListUtils.nullToEmpty(bundle.getString("BANNER_REPORT_URL")));
        banner.setTimeOut(bundle.getInt("BANNER_TIME_OUT", -1));
        banner.setExposures(bundle.getInt("BANNER_EXPOSURES", -1));
        banner.setImageFile(StringListUtils.nullToEmpty(bundle.getString("BANNER_IMAGE_FILE")));
        banner.setImageUrl(StringListUtils.nullToEmpty(bundle.getString("BANNER_IMAGE_URL")));
        banner.setIconUrl(StringListUtils.nullToEmpty(bundle.getString("BANNER_ICON_URL")));
        banner.setText(StringListUtils.nullToEmpty(bundle.getString("BANNER_TEXT")));
        banner.setTitle(StringListUtils.nullToEmpty(bundle.getString("BANNER_TITLE")));
        banner.setHrefUrl(StringListUtils.nullToEmpty(bundle.getString("BANNER_HREF_URL")));
        banner.setConfirmBtnCaption(StringListUtils.nullToEmpty(bundle.getString("BANNER_CONFIRM_BTN_CAPTION")));
        banner.setCancelBtnCaption(StringListUtils.nullToEmpty(bundle.getString("BANNER_CANCEL_BTN_CAPTION")));
        banner.setSerpPosition(bundle.getInt("BANNER_SERP_POSITION", -1));
        banner.setConfirmBtnPosition(StringListUtils.nullToEmpty(bundle.getString("BANNER_CONFIRM_BTN_POSITION")));
        return banner;
    }

    /**
     * When keys are missing, the report gets "" for url, campaign id and package, 0 for both
     * times, -1 exposure and type "NONE".
     */
    public static Report reportFromBundle(final Bundle bundle) {
        Report report = new Report();
        report.setReportUrl(StringListUtils.nullToEmpty(bundle.getString("REPORT_URL")));
        report.setStartTime(bundle.getLong("REPORT_START_TIME", 0L));
        report.setFinishTime(bundle.getLong("REPORT_FINISH_TIME", 0L));
        report.setType(StringListUtils.defaultIfNull(bundle.getString("REPORT_TYPE"), "NONE"));
        report.setCampaignId(StringListUtils.nullToEmpty(bundle.getString("REPORT_CAMPAIGN_ID")));
        report.setPkg(StringListUtils.nullToEmpty(bundle.getString("REPORT_PKG")));
        report.setExposure(bundle.getInt("REPORT_EXPOSURE_NUM", -1));
        return report;
    }

    /**
     * Inclusive check: with SDK_INT 21, isSdkAtLeast(21) is true while isSdkAbove(21) is false.
     */
    public static final boolean isSdkAtLeast(int sdkLevelAtLeast) {
        return Build.VERSION.SDK_INT >= sdkLevelAtLeast;
    }

    public static final boolean isSdkAbove(int sdkLevelAbove) {
        return Build.VERSION.SDK_INT > sdkLevelAbove;
    }

    /**
     * Class.forName loads and initializes the named class; only ClassNotFoundException maps to
     * false, and other loading errors propagate.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Throws IllegalStateException whose message gives the build rule needed to keep the
     * configuration class, so a missing class is reported at setup instead of later.
     */
    public static void checkPromoLibAvailable() {
        if (!isClassAvailable("com.yandex.promolib.YPLConfiguration")) {
            throw new IllegalStateException("\n"
                    + "Class com.yandex.promolib.YPLConfiguration isn't found.\n"
                    + "Perhaps this is due to obfuscation.\n"
                    + "If you build your application with ProGuard,\n"
                    + "you need to keep the YPLConfiguration class.\n"
                    + "Please try to use the following lines of code:\n"
                    + "##########################################\n"
                    + "-keep public class com.yandex.promolib.YPLConfiguration {\n"
                    + "   public <methods>;\n"
                    + "}\n"
                    + "##########################################");
        }
    }

}
