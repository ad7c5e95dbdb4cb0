/*
 * Broadcast receiver that re-registers its owner fragment with the loader and asks the loader for
 * providers again.
 */
package com.yandex.auth.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginCompletionReceiver extends BroadcastReceiver {
    private ParentFragment owner;

    LoginCompletionReceiver(ParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Removing the owner first keeps this path from adding it twice.
        this.owner.loader.listeners.remove(this.owner);
        this.owner.loader.addListener(this.owner);
        this.owner.loader.getProviders();
    }
}
