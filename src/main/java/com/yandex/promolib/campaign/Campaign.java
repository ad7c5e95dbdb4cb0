package com.yandex.promolib.campaign;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReportUrlHosts;

/**
 * One campaign of the campaign list: its id, priority, display limit, hosts and the package
 * conditions under which its banner is shown. A missing priority or limit is kept as -1.
 */
public class Campaign {

    private String mName;
    /**
     * -1 means no priority was given. setPriority stores a null as -1 too, so getPriority never
     * has to represent null.
     */
    private int mPriority = -1;
    private int mDisplayLimit = -1;
    private final ReportUrlHosts mHosts = new ReportUrlHosts();
    private final List<Restriction> mRestrictions = new ArrayList<Restriction>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Takes a boxed value so that a field missing from the parsed list can be passed straight in
     * as null; it becomes -1.
     */
    public void setPriority(Integer priority) {
        mPriority = priority != null ? priority : -1;
    }

    public int getDisplayLimit() {
        return mDisplayLimit;
    }

    public void setDisplayLimit(Integer displayLimit) {
        // A null limit becomes -1, the same as the initial value.
        mDisplayLimit = displayLimit != null ? displayLimit : -1;
    }

    public ReportUrlHosts getHosts() {
        return mHosts;
    }

    public List<Restriction> getRestrictions() {
        return mRestrictions;
    }

    public void addRestriction(Restriction restriction) {
        mRestrictions.add(restriction);
    }
}
