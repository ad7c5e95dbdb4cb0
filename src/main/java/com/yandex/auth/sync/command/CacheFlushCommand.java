/*
 * Applies pending account changes from AccountChangeRegistry once the account manager is
 * system-backed. Otherwise it schedules another flush through SyncScheduler with a growing delay,
 * passing the next retry count, until the retry limit is reached.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.account.AccountManagerContract;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.sync.AccountChangeRegistry;
import com.yandex.auth.sync.SyncScheduler;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

public class CacheFlushCommand extends RetryableCommand {
    static {
        AuthUtils.getLogTag(CacheFlushCommand.class);
    }

    /**
     * Indexed by retryCount, so at most five retries are scheduled: attempt 0 passes 50, attempt 4
     * passes 10000, and from retryCount 5 on nothing is scheduled.
     */
    private static final long[] retryDelays = new long[]{50, 100, 500, 2000, 10000};
    private Context context = AppContextWrapper.getInstance();

    public CacheFlushCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        AccountManagerProvider.resetInitialized();
        AccountManagerContract accountManager = AccountManagerProvider.getAccountManager(this.context);
        if (accountManager.isSystemBacked()) {
            AccountChangeRegistry registry = AccountChangeRegistry.getInstance();
            registry.applyPending(accountManager);
        } else if (this.retryCount < 5) {
            long delay = retryDelays[this.retryCount];
            new StringBuilder("Scheduling cache flush retry #").append(this.retryCount).append(" with delay ").append(delay);
            // The next attempt carries retryCount plus one; for example, a run with retryCount 2
            // passes delay 500 and count 3.
            int i = this.retryCount + 1;
            SyncScheduler.scheduleCacheFlush(this.context, i, delay);
        }
    }
}
