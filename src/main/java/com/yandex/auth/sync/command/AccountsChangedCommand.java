/*
 * Reconciles the account list in the local AccountDatabase with the system store's old-type
 * accounts and the cache store's accounts, but only when the authenticator source reports this
 * package as current. execute reads the database, compares extras to decide whether to broadcast a
 * change, then merges old-type system accounts in through mergeAccounts. It saves the result and
 * pushes the non-managed accounts out through pushAccountsToSystem. The accountsChanged field, set
 * by the event factory, selects the path. The static forceSync flag, shared by every instance,
 * adds an analytics report of the system accounts.
 */
package com.yandex.auth.sync.command;

import android.accounts.Account;

import com.yandex.auth.account.AccountManagerContract;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.analytics.AccountsReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.BootState;
import com.yandex.auth.sync.SyncScheduler;
import com.yandex.auth.sync.database.AccountDatabase;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountsChangedCommand extends BaseCommand {
    /**
     * Process-wide switch set through setForceSync; when true, each run that passes the boot check
     * ends by reporting the system store's accounts to analytics.
     */
    private static boolean forceSync;
    private AccountManagerContract systemAccountStore;
    private AccountManagerContract cacheAccountStore;
    /**
     * Package-visible so AccountsEventCommandFactory can set it to true for the system
     * login-accounts broadcast; false means a package-triggered run, which also clears the boot
     * flag at the end.
     */
    boolean accountsChanged;
    private AccountsReporter analytics;

    static {
        AuthUtils.getLogTag(AccountsChangedCommand.class);
        forceSync = false;
    }

    public AccountsChangedCommand(String name) {
        super(name);
        this.systemAccountStore = AccountManagerProvider.createSystemAccountManager(this.context);
        this.cacheAccountStore = AccountManagerProvider.getAccountManager(this.context);
        this.analytics = new AccountsReporter();
    }

    public static void setForceSync(boolean forceSync) {
        AccountsChangedCommand.forceSync = forceSync;
    }

    @Override
    public final void execute() {
        boolean changesFromSystem = true;
        // When another package is the current authenticator the command does nothing.
        if (this.systemAccountManager.isCurrentPackage()) {
            BootState state = BootState.getInstance();
            new StringBuilder("isBootInProgress: ").append(state.bootInProgress);

            // Skips the work while a boot is in progress if the trigger was an accounts-changed
            // broadcast; runs with accountsChanged false go ahead and end the boot state.
            if (!this.accountsChanged || !state.bootInProgress) {
                new StringBuilder("Accounts changed: ").append(this.accountsChanged).append(", boot in progress: ").append(state.bootInProgress);
                List<SyncableAccount> cacheDbAccounts = new AccountDatabase().getAccounts();
                List<SyncableAccount> systemAccountsBefore = getSystemAccounts();
                List<SyncableAccount> managedAccountsBefore = getManagedAccounts(cacheDbAccounts);
                // updateMaster is decided before any merge: true when the system's old-type
                // accounts differ in extras from the database's managed_v1 entries, or when the
                // cache store differs from the database's non-managed entries.
                boolean updateMaster = !AccountHelper.haveSameExtras(systemAccountsBefore, managedAccountsBefore) || hasSystemAccountChanges(cacheDbAccounts);
                if (this.accountsChanged) {
                    if (this.accountsChanged) {
                        // The database list is rebuilt as its managed_v1 entries followed by the
                        // cache store's current accounts, so non-managed entries come from the
                        // cache store and no push is requested unless the merge changes something.
                        List<SyncableAccount> managedAccounts = getManagedAccounts(cacheDbAccounts);
                        cacheDbAccounts.clear();
                        cacheDbAccounts.addAll(managedAccounts);
                        cacheDbAccounts.addAll(getCacheAccounts());
                        changesFromSystem = false;
                    } else {
                        changesFromSystem = hasSystemAccountChanges(cacheDbAccounts);
                    }
                }
                // The merge result is OR-ed in, so with accountsChanged false changesFromSystem
                // stays true and the push below runs on every such run.
                changesFromSystem |= mergeAccounts(cacheDbAccounts);
                new AccountDatabase().saveAccounts(cacheDbAccounts);
                if (changesFromSystem) {
                    // managed_v1 entries are filtered out, so only the other accounts reach the
                    // stores.
                    pushAccountsToSystem(filterManagedAccounts(cacheDbAccounts, false));
                }
                if (updateMaster) {
                    // The broadcast depends on the pre-merge comparison, not on whether the merge
                    // changed anything.
                    SyncScheduler.createAccountsChangedBroadcast(this.context);
                }
                if (!this.accountsChanged) {
                    BootState.getInstance().bootInProgress = false;
                }
                if (forceSync) {
                    Account[] stateAccounts = this.systemAccountStore.getSystemAccounts();
                    this.analytics.reportAccounts(stateAccounts);
                }
            }
        }
    }

    /**
     * Rewrites the list in place and returns whether it changed. When some package handles the old
     * account type in the system, a non-managed entry that also appears among the system's old
     * accounts is dropped, and those system accounts are appended. Otherwise each managed_v1 entry
     * becomes a login account with the same name, password, extras and affinity. In both branches
     * the managed_v1 entries themselves are not kept.
     */
    private boolean mergeAccounts(List<SyncableAccount> cacheDbAccounts) {
        List<SyncableAccount> managedAccounts = filterManagedAccounts(cacheDbAccounts, true);
        List<SyncableAccount> unmanagedAccounts = filterManagedAccounts(cacheDbAccounts, false);
        boolean changed = false;
        if (this.systemAccountManager.getPackageForType(Authenticator.getOldAccountTypeInSystem()) != null) {
            List<SyncableAccount> systemAccounts = getSystemAccounts();
            for (SyncableAccount sag : AuthUtils.emptyIfNullIterable(systemAccounts)) {
                // Matching uses SyncableAccount equality; changed is set even though an equal
                // account is appended back from systemAccounts below.
                if (!managedAccounts.contains(sag) && unmanagedAccounts.contains(sag)) {
                    unmanagedAccounts.remove(sag);
                    changed = true;
                }
            }
            cacheDbAccounts.clear();
            cacheDbAccounts.addAll(unmanagedAccounts);
            if (systemAccounts != null) {
                cacheDbAccounts.addAll(systemAccounts);
            }
        } else {
            for (SyncableAccount sa : AuthUtils.emptyIfNullIterable(managedAccounts)) {
                new StringBuilder("Inserting old account ").append(sa.name).append(" to system");
                // Example: a managed_v1 account named A yields a login account named A with A's
                // password, extras and affinity.
                unmanagedAccounts.add(new SyncableAccount(sa.name, sa.getPassword(), "login", sa.extraData, sa.getAffinity()));
                changed = true;
            }
            cacheDbAccounts.clear();
            cacheDbAccounts.addAll(unmanagedAccounts);
        }
        return changed;
    }

    /**
     * True when the accounts returned by getCacheAccounts differ in extras from the list's
     * non-managed entries.
     */
    private boolean hasSystemAccountChanges(List<SyncableAccount> cacheAccounts) {
        return !AccountHelper.haveSameExtras(getCacheAccounts(), filterManagedAccounts(cacheAccounts, false));
    }

    /**
     * Keeps accounts whose type equals managed_v1 when managed is true, and all others when false;
     * a null list gives an empty result, and an account with a null type makes equals throw.
     */
    private static List<SyncableAccount> filterManagedAccounts(List<SyncableAccount> accounts, boolean managed) {
        List<SyncableAccount> filteredAccounts = new ArrayList<>();
        for (SyncableAccount account : AuthUtils.emptyIfNullIterable(accounts)) {
            if (account.getAccountType().equals("managed_v1") == managed) {
                filteredAccounts.add(account);
            }
        }
        return filteredAccounts;
    }

    private static List<SyncableAccount> getManagedAccounts(List<SyncableAccount> accounts) {
        return filterManagedAccounts(accounts, true);
    }

    private List<SyncableAccount> getSystemAccounts() {
        return this.systemAccountStore.getOldAccounts();
    }

    private List<SyncableAccount> getCacheAccounts() {
        return this.cacheAccountStore.getAccountsByAffinity(30, false, null);
    }

    /**
     * Through the system store, removes each cache-store account whose name is absent from the
     * given list, then adds every non-managed account of the list to the cache store. Example: the
     * cache holds A and B and the list holds A and C, so B is removed, then A and C are added.
     */
    private void pushAccountsToSystem(List<SyncableAccount> accounts) {
        new StringBuilder("Inserting accounts to system: ").append(AccountHelper.joinToString(accounts));
        List<SyncableAccount> accountsToRemove = this.cacheAccountStore.getAccountsByAffinity(30, false, null);
        for (Account account : AuthUtils.emptyIfNullIterable(accountsToRemove)) {
            if (!AccountHelper.containsName(accounts, account.name)) {
                this.systemAccountStore.removeAccount(account, null, null);
            }
        }
        for (SyncableAccount userAccount : AuthUtils.emptyIfNullIterable(accounts)) {
            if (!userAccount.getAccountType().equals("managed_v1")) {
                this.cacheAccountStore.addAccount(userAccount);
            }
        }
    }
}
