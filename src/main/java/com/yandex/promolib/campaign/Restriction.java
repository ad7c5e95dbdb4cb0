package com.yandex.promolib.campaign;

import unnamed.InstallVisibility;

/**
 * A show or hide condition of a campaign: a package, optionally bounded by version codes. A
 * missing bound is kept as -1.
 */
public class Restriction {

    private String mPackageName;
    /**
     * -1 means no lower bound. setMinVersion stores a null the same way, so readers only ever
     * check for -1.
     */
    private int mMinVersion = -1;
    /**
     * -1 means no upper bound.
     */
    private int mMaxVersion = -1;
    /**
     * Null until setRestrictionType is called.
     */
    private InstallVisibility mRestrictionType;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getMinVersion() {
        return mMinVersion;
    }

    /**
     * A null bound is stored as -1, so getMinVersion never has to represent null.
     */
    public void setMinVersion(Integer minVersion) {
        mMinVersion = minVersion != null ? minVersion : -1;
    }

    public int getMaxVersion() {
        return mMaxVersion;
    }

    public void setMaxVersion(Integer maxVersion) {
        mMaxVersion = maxVersion != null ? maxVersion : -1;
    }

    public InstallVisibility getRestrictionType() {
        return mRestrictionType;
    }

    public void setRestrictionType(InstallVisibility restrictionType) {
        mRestrictionType = restrictionType;
    }
}
