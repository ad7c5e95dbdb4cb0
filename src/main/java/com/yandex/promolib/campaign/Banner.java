/*
 * Holds the fields of one promotional banner. They are filled through setters and read through
 * getters, with no checks between them. A few derived tests tell the banner view what to draw:
 * whether the banner is an image, which side the confirm button goes on, and whether any button is
 * shown. Timeout and serp position have setters that take a boxed number, so a parser can pass an
 * absent value straight through.
 */
package com.yandex.promolib.campaign;

/**
 * One banner of a campaign, as parsed from the banner XML and carried to the banner view in a
 * Bundle. A missing timeout or serp position is kept as -1.
 */
public class Banner {

    /**
     * Both constants are matched case-sensitively, so "Image" or "LEFT" do not count.
     */
    private static final String TYPE_IMAGE = "image";
    private static final String POSITION_LEFT = "left";

    private String mType;
    private String mCampaignId;
    private String mReportUrl;
    /**
     * Starts at -1, but its setter takes a plain int, so once it is set the value is whatever the
     * caller passed.
     */
    private int mExposures = -1;
    private int mTimeOut = -1;
    private String mImageFile;
    private String mImageUrl;
    private String mIconUrl;
    private String mText;
    private String mTitle;
    private String mHrefUrl;
    private String mConfirmBtnCaption;
    private String mConfirmBtnPosition;
    private String mCancelBtnCaption;
    private int mSerpPosition = -1;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    public void setCampaignId(String campaignId) {
        mCampaignId = campaignId;
    }

    public String getReportUrl() {
        return mReportUrl;
    }

    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

    public int getExposures() {
        return mExposures;
    }

    public void setExposures(int exposures) {
        mExposures = exposures;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    /**
     * A null argument becomes -1 rather than failing on unboxing. Any other number, 0 included, is
     * kept as it is.
     */
    public void setTimeOut(Integer timeOut) {
        mTimeOut = timeOut != null ? timeOut : -1;
    }

    public String getImageFile() {
        return mImageFile;
    }

    public void setImageFile(String imageFile) {
        mImageFile = imageFile;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getHrefUrl() {
        return mHrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        mHrefUrl = hrefUrl;
    }

    public String getConfirmBtnCaption() {
        return mConfirmBtnCaption;
    }

    public void setConfirmBtnCaption(String caption) {
        mConfirmBtnCaption = caption;
    }

    public String getConfirmBtnPosition() {
        return mConfirmBtnPosition;
    }

    public void setConfirmBtnPosition(String position) {
        mConfirmBtnPosition = position;
    }

    public String getCancelBtnCaption() {
        return mCancelBtnCaption;
    }

    public void setCancelBtnCaption(String caption) {
        mCancelBtnCaption = caption;
    }

    public int getSerpPosition() {
        return mSerpPosition;
    }

    public void setSerpPosition(Integer serpPosition) {
        // Same null-to-minus-one rule as the timeout, so a null argument gives -1.
        mSerpPosition = serpPosition != null ? serpPosition : -1;
    }

    public boolean isImage() {
        // The constant is the receiver of equals, so a null type gives false instead of throwing.
        return TYPE_IMAGE.equals(mType);
    }

    /** The confirm button stands left of the cancel button. */
    public boolean isSerpPositionLeft() {
        // Reads the confirm button position. Null or any value other than exactly "left" gives
        // false.
        return POSITION_LEFT.equals(mConfirmBtnPosition);
    }

    public boolean hasConfirmBtn() {
        // A null or empty caption means no confirm button; a caption of only spaces still counts
        // as one.
        return mConfirmBtnCaption != null && mConfirmBtnCaption.length() != 0;
    }

    public boolean hasButtons() {
        // True when either caption is non-empty. For example, a null confirm caption with the
        // cancel caption "No" gives true.
        return hasConfirmBtn() || (mCancelBtnCaption != null && mCancelBtnCaption.length() != 0);
    }
}
