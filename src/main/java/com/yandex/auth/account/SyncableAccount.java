/*
 * An account that carries an ExtraDataMap alongside the base fields, with the uid cached from that
 * map. applyRegistration and setUid write server results into the map through putTimed. syncFrom
 * copies another account's token, type, affinity and extra data onto this one but keeps this
 * account's name.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmTypes.Affinity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ExtraData;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.data.ExtraDataMap;
import com.yandex.auth.reg.data.SessionResult;
import com.yandex.auth.util.AuthUtils;

public class SyncableAccount extends YandexAccount {
    public final ExtraDataMap extraData;
    private String uid;

    static {
        AuthUtils.getLogTag(SyncableAccount.class);
    }

    public SyncableAccount(String name, String token, String accountType, ExtraDataMap extraData, Affinity affinity) {
        super(name, token, accountType, affinity);
        this.extraData = extraData;
    }

    public SyncableAccount(String name, String token, String accountType, Affinity affinity) {
        this(name, token, accountType, ReflectUtil.emptyExtraData(), affinity);
    }

    @Override
    public ExtraData getExtraData() {
        return extraData;
    }

    public final void syncFrom(SyncableAccount sourceAccount) {
        new StringBuilder("sync YandexAccount ").append(this.name);
        mXtoken = sourceAccount.getPassword();
        mAccountType = sourceAccount.getAccountType();
        mAffinity = sourceAccount.getAffinity();
        extraData.sync(sourceAccount.extraData);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing are left to YandexAccount, so extraData and the cached uid play no
        // part in them.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getUid() {
        // Reads uid from the map lazily; while the map holds none, each call looks it up again.
        return uid == null ? uid = extraData.getInternal("uid") : uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
        // Keeps the cache and the map in step, so a later getUid returns the new value.
        extraData.putTimed("uid", this.uid);
    }

    public final void applyRegistration(SessionResult registrationResult) {
        extraData.putTimed("default_avatar", registrationResult.defaultAvatar);
        setUid(registrationResult.uid);
    }
}
