/*
 * Sync command whose only work is AnalyticsInfo.init, which fills the shared analytics values;
 * init returns at once after its first run.
 */
package com.yandex.auth.analytics;

import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.AuthUtils;

public class SendAnalyticsCommand extends SyncCommand {

    private static final String TAG = AuthUtils.getLogTag(SendAnalyticsCommand.class);

    public SendAnalyticsCommand() {
        super(null);
    }

    @Override
    public final String getName() {
        // The log tag doubles as the command name.
        return TAG;
    }

    @Override
    public final void execute() {
        AnalyticsInfo.getInstance().init();
    }

}
