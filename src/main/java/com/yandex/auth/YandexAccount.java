/*
 * Platform Account subclass that adds the mXtoken value, a product account type and an affinity.
 * Accounts compare by a normalized form of the name instead of the raw name and type. The platform
 * type passed to Account is derived from the product type, and subclasses supply the uid and extra
 * data.
 */
package com.yandex.auth;

import android.accounts.Account;
import android.text.TextUtils;

import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountHelper;

public abstract class YandexAccount extends Account {
    /**
     * Set once from the name; equals and hashCode use only this value, so accounts whose names
     * normalize alike are equal even if their types differ.
     */
    private final String mNormalizedName;

    public String mXtoken;
    public String mAccountType;
    public AmTypes.Affinity mAffinity;

    private YandexAccount() {
        this(null, null, null, null);
    }

    public YandexAccount(String name, String xtoken, String type, AmTypes.Affinity affinity) {
        // The system type comes from the product type: "managed_v1" maps to the older system type,
        // and any other value, including null, maps to the current one.
        super(name, getSystemAccountType(type));
        mNormalizedName = AccountHelper.normalizeName(name);
        this.mXtoken = xtoken;
        this.mAccountType = type;
        this.mAffinity = affinity;
    }

    public static YandexAccount newInstance(String uid, String normalizedName,
            String extra, String type, AmTypes.Affinity affinity) {
        // The object built is always a SyncableAccount, which is a YandexAccount subclass.
        SyncableAccount result = new SyncableAccount(uid, normalizedName, type, affinity);
        result.setUid(extra);
        return result;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // Null is never equal, and the same reference is always equal.
        if (object != null) {
            if (this == object) {
                result = true;
            } else if (object instanceof YandexAccount) {
                YandexAccount another = (YandexAccount) object;
                // Any other YandexAccount subclass is compared by normalized name alone.
                result = mNormalizedName.equals(another.mNormalizedName);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals by using only mNormalizedName.
        return mNormalizedName.hashCode();
    }

    public boolean hasValidPassword() {
        // True when mXtoken is neither null nor empty.
        return !TextUtils.isEmpty(mXtoken);
    }

    public String getNormalizedName() {
        return mNormalizedName;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(name).append("(").append(mAccountType).append("), extra = ");
        // Relies on getExtraData returning a non-null value.
        result.append(getExtraData().toString());
        return result.toString();
    }

    public abstract ExtraData getExtraData();

    public abstract String getUid();

    public String getPassword() {
        // The password is the stored mXtoken itself.
        return mXtoken;
    }

    private static String getSystemAccountType(String type) {
        return "managed_v1".equals(type) ? Authenticator.getOldAccountTypeInSystem()
                : Authenticator.getCurrentAccountTypeInSystem();
    }

    public String getAccountType() {
        return mAccountType;
    }

    public AmTypes.Affinity getAffinity() {
        return mAffinity;
    }
}
