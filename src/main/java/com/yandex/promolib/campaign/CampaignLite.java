package com.yandex.promolib.campaign;

/**
 * A campaign as the store keeps it: its row id, its id and the number of times it was shown.
 */
public class CampaignLite {

    /**
     * Stays -1 until setRowId is called.
     */
    private long mRowId = -1;
    private String mName;
    /**
     * -1 until setPriority is called.
     */
    private int mPriority = -1;

    public CampaignLite() {
    }

    public void setRowId(long rowId) {
        mRowId = rowId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /** The stored exposure count. */
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }
}
