/*
 * Binds the RemoteAuthConnector singleton using the application context and this app's package
 * name; the command carries a null name.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.social.RemoteAuthConnector;
import com.yandex.auth.util.AppContextWrapper;

public final class SocialSyncCommand extends SyncCommand {
    public SocialSyncCommand() {
        super(null);
    }

    @Override
    public final void execute() {
        Context context = AppContextWrapper.getInstance();
        RemoteAuthConnector.getInstance().bind(context, context.getPackageName());
    }
}
