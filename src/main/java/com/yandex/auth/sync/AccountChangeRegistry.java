/*
 * Process-wide singleton that queues account changes until an AccountManagerContract can take
 * them: accounts to add, auth tokens to invalidate, update listeners and account removals. Callers
 * fill the queues through the synchronized methods. applyPending then replays everything on one
 * manager in a fixed order and empties the queues. A caller asking for a removal gets a future at
 * once, and its real result is attached only when applyPending runs.
 */
package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.os.Handler;

import com.yandex.auth.async.DelegatingFuture;
import com.yandex.auth.account.AccountManagerContract;
import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.sync.database.AccountDatabase;
import com.yandex.auth.util.AuthUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccountChangeRegistry {

    /**
     * Listeners are held weakly, so queuing one does not keep it alive. Cleared references are
     * skipped on registration and pruned whenever removeListener walks the list.
     */
    private Collection<WeakReference<OnAccountsUpdateListener>> updateListeners;
    private Set<SyncableAccount> accounts;
    private Set<String> tokensToInvalidate;
    private Set<PendingRemoval> pendingRemovals;

    static {
        AuthUtils.getLogTag(AccountChangeRegistry.class);
    }

    private AccountChangeRegistry() {
        initCollections();
    }

    /**
     * Called by the constructor and again at the end of applyPending, so each apply starts from
     * fresh, empty queues, listeners included.
     */
    private void initCollections() {
        updateListeners = new ArrayList<WeakReference<OnAccountsUpdateListener>>();
        accounts = new HashSet<SyncableAccount>();
        tokensToInvalidate = new HashSet<String>();
        pendingRemovals = new HashSet<PendingRemoval>();
    }

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one set of
     * queues.
     */
    private static volatile AccountChangeRegistry instance = null;

    public synchronized static AccountChangeRegistry getInstance() {
        if (instance == null) {
            instance = new AccountChangeRegistry();
        }
        return instance;
    }

    /**
     * A plain HashSet add would keep the older equal element. So the stored equal account is first
     * handed to syncFrom on the new one, then removed, which leaves the new object queued.
     */
    public final synchronized void addAccount(SyncableAccount account) {
        if (accounts.contains(account)) {
            for (SyncableAccount acc : accounts) {
                if (acc.equals(account)) {
                    account.syncFrom(acc);
                }
            }
            accounts.remove(account);
        }
        accounts.add(account);
    }

    public final synchronized void addTokenToInvalidate(String token) {
        tokensToInvalidate.add(token);
    }

    /**
     * Removing first keeps at most one reference to an equal listener, so queuing the same
     * listener twice registers it once on apply.
     */
    public final synchronized void addListener(OnAccountsUpdateListener listener) {
        removeListener(listener);
        updateListeners.add(new WeakReference<OnAccountsUpdateListener>(listener));
    }

    public final synchronized void removeListener(OnAccountsUpdateListener listener) {
        Iterator<WeakReference<OnAccountsUpdateListener>> it = updateListeners.iterator();
        while (it.hasNext()) {
            OnAccountsUpdateListener l = it.next().get();
            if ((l == null) || (l.equals(listener))) {
                it.remove();
            }
        }
    }

    /**
     * The returned future has no result yet. removeAccounts later sets the manager's own removal
     * future as its delegate.
     */
    public final synchronized AccountManagerFuture<Boolean> removeAccountAsync(Account account,
                                                                               AccountManagerCallback<Boolean> callback, Handler handler) {
        DelegatingFuture<Boolean> future = new DelegatingFuture<Boolean>();
        pendingRemovals.add(new PendingRemoval(account, callback, handler, future));
        return future;
    }

    private void invalidateTokens(AccountManagerContract manager) {
        for (String token : tokensToInvalidate) {
            manager.invalidateAuthToken(token);
        }
    }

    private void registerListeners(AccountManagerContract manager) {
        for (WeakReference<OnAccountsUpdateListener> listener : updateListeners) {
            OnAccountsUpdateListener lst = listener.get();
            if (lst != null) {
                manager.addOnAccountsUpdatedListener(lst);
            }
        }
    }

    /**
     * Removals apply only to a system-backed manager. Before the manager is asked to remove
     * anything, the local account database is rewritten without any account whose name matches a
     * pending removal: stored accounts a and b with b pending leave only a.
     */
    private void applyAccountChanges(AccountManagerContract manager) {
        if (manager.isSystemBacked()) {
            if (pendingRemovals != null && pendingRemovals.size() > 0) {
                AccountDatabase database = new AccountDatabase();
                List<SyncableAccount> accounts = database.getAccounts();
                List<SyncableAccount> filtered = new ArrayList<SyncableAccount>();
                // keep only the accounts that are not pending removal
                for (SyncableAccount acc : accounts) {
                    boolean removed = false;
                    for (PendingRemoval removal : pendingRemovals) {
                        if (acc.name.equals(removal.account.name)) {
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        filtered.add(acc);
                    }
                }
                database.replaceAccounts(filtered);
            }
            removeAccounts(manager);
        }
    }

    private void removeAccounts(AccountManagerContract manager) {
        for (PendingRemoval removal : pendingRemovals) {
            AccountManagerFuture<Boolean> result = manager.removeAccount(removal.account,
                    removal.callback, removal.handler);
            if (removal.future != null) {
                removal.future.setDelegate(result);
            }
        }
    }

    /**
     * Accounts are added first, then tokens are invalidated, listeners registered and removals
     * applied. Finally every queue is replaced with an empty one, so each queued change is applied
     * once.
     */
    public final synchronized void applyPending(AccountManagerContract manager) {
        for (SyncableAccount account : accounts) {
            new StringBuilder("adding account ").append(account);
            manager.addAccount(account);
        }
        invalidateTokens(manager);
        registerListeners(manager);
        applyAccountChanges(manager);
        initCollections();
    }
}
