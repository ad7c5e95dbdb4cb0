/*
 * Built once per SDK initialization from the app config. The constructor also sets the
 * authenticator's debug mode and the account database authority, so creating an instance has
 * global side effects.
 */
package com.yandex.auth.account;

import android.util.SparseArray;

import com.yandex.auth.AmConfig;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.ConfigProvider;
import com.yandex.auth.sync.database.AccountDbContract;
import com.yandex.auth.util.AuthUtils;

public class SdkState implements ConfigProvider {
    final AmConfig config;
    int type;
    SparseArray<String> typeNames;

    static {
        AuthUtils.getLogTag(SdkState.class);
    }

    public SdkState(AmConfig config) {
        this.config = config;
        boolean debugApp = this.config.isDebugApp();
        // Type 2 marks a debug app and 1 any other app; AmSdk.isDebug compares against 2.
        this.type = debugApp ? 2 : 1;
        Authenticator.setDebugMode(debugApp);
        this.typeNames = new SparseArray<>();
        // The keys are single bits whose sum is 30, the mask AccountManagerBase uses to mean all
        // types.
        this.typeNames.put(2, "login");
        this.typeNames.put(4, "team");
        this.typeNames.put(8, "social");
        this.typeNames.put(16, "phone");
        AccountDbContract.setAuthority(this.config.configData.mAccountContractAuthority);
    }

    @Override
    public final AmConfig getConfig() {
        return config;
    }
}
