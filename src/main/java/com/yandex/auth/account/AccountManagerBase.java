/*
 * Implements the SDK's shared account operations on top of a few abstract hooks that subclasses
 * fill in: the authenticator package, the platform token request, per-account type and affinity,
 * and a check on old accounts. All account lookups funnel into getAccountsByAffinity. It matches
 * each current account's type name against the type names registered in AmSdk and can append
 * verified old accounts. AccountsPredicate selectors then filter the result by name. Token
 * requests go through requestAuthToken, and successful ones are reported to the AccountStore built
 * in the constructor. Credential, payment, cookie and subscription calls run as CallbackFuture
 * jobs on the shared CommandExecutor.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.yandex.auth.AccountType;
import com.yandex.auth.AccountsPredicate;
import com.yandex.auth.AccountsSelector;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Affinity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AnalyticsResultReceiver;
import com.yandex.auth.analytics.StartupIdentifiersReceiver;
import com.yandex.auth.async.CallbackFuture;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.async.YandexAccountManagerCallback;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public abstract class AccountManagerBase implements AccountManagerContract {
    /**
     * Built in the constructor with a reference back to this manager, so the store resolves saved
     * names through getAccount. It is package-visible so that AuthTokenCallback can report token
     * results to it.
     */
    AccountStore accountStore;
    protected Context context;

    static {
        AuthUtils.getLogTag(AccountManagerBase.class);
    }

    /**
     * Issues the platform token request. requestAuthToken passes the client key as key and the
     * account bundle as options, with any identifiers receiver already added.
     */
    protected abstract AccountManagerFuture<Bundle> startAuthRequest(Account account, String key, Bundle options, AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * The package that buildAddAccountIntent targets with the add-account intent.
     */
    protected abstract String getAuthenticatorPackage();

    /**
     * Called only for old accounts in getAccountsByAffinity. Throwing SecurityException leaves
     * that account out of the result; any other runtime exception propagates to the caller.
     */
    protected abstract void verifyAccount(Account account);

    @Override
    public abstract String getAccountType(Account account);

    /**
     * Compared by identity against the requested affinity in getAccountsByAffinity.
     */
    public abstract Affinity getAffinity(Account account);

    public AccountManagerBase() {
        new Object();
        // Assigned before the store is built, because CurrentAccountManager keeps this context for
        // its preferences.
        context = AppContextWrapper.getInstance();
        accountStore = new CurrentAccountManager(context, this);
    }

    /**
     * Builds a selector that matches by name across every registered type: 30 is 2+4+8+16, the
     * four type keys SdkState registers. A null affinity turns the affinity filter off.
     */
    protected static AccountsPredicate selectorFor(String predicate, Affinity affinity) {
        AccountsSelector selector = new AccountsSelector();
        selector.setAccountName(predicate);
        selector.setAffinity(affinity);
        selector.setAccountType(30);
        return selector;
    }

    /**
     * The intent is addressed only to the authenticator's package. It carries the config and a
     * copy of the analytics receiver under analytics_receiver, and the calling activity is handed
     * to ReflectUtil before launch.
     */
    private Intent buildAddAccountIntent(AmConfig config, Activity activity) {
        String packageName = getAuthenticatorPackage();
        Intent intent = new Intent("com.yandex.intent.ADD_ACCOUNT");
        intent.setPackage(packageName);
        ConfigBuilder.putToIntent(config, intent);
        ReflectUtil.setCurrentActivity(activity);
        intent.putExtra("analytics_receiver", AuthUtils.copyResultReceiver(AnalyticsResultReceiver.getInstance()));
        return intent;
    }

    @Override
    public void addAccountExplicitly(String name, String token, String accountType, AmConfig config) {
        // Wraps the name and token in a SyncableAccount with the config's affinity and empty extra
        // data.
        putAccount(new SyncableAccount(name, token, accountType, config.getAffinity()));
    }

    @Override
    public void addAccount(YandexAccount account) {
        // Because of the cast, only SyncableAccount instances are accepted; any other
        // YandexAccount fails with ClassCastException.
        putAccount((SyncableAccount) account);
    }

    @Override
    public void addAccountFromActivity(Activity activity, int requestCode, AmConfig config) {
        activity.startActivityForResult(buildAddAccountIntent(config, activity), requestCode);
    }

    @Override
    public void addAccountFromFragment(Fragment fragment, int requestCode, AmConfig config) {
        FragmentActivity activity = fragment.getActivity();
        // Launching through the host activity's startActivityFromFragment routes the result back
        // to this fragment's onActivityResult.
        activity.startActivityFromFragment(fragment, buildAddAccountIntent(config, activity), requestCode);
    }

    @Override
    @SuppressLint("NewApi")
    public void addAccountFromFragment(android.app.Fragment fragment, int requestCode, AmConfig config) {
        // The platform fragment launches the intent itself, so the result returns to that
        // fragment.
        Intent intent = buildAddAccountIntent(config, fragment.getActivity());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean hasAccount(String account_name) {
        // Uses the same name-only selector as getAccount, so an account matches under any
        // registered type and any affinity.
        return getAccount(account_name) != null;
    }

    @Override
    public boolean hasAccounts(AmConfig config) {
        return hasAccounts(config.createPredicate());
    }

    @Override
    public boolean hasAccounts(AccountsPredicate predicate) {
        return !getAccounts(predicate).isEmpty();
    }

    @Override
    public Account[] getAccounts(AmConfig config) {
        // A null config means no filter: getAccounts(null) falls through to getAccounts(), which
        // covers every type.
        List<YandexAccount> result = getAccounts(config != null ? config.createPredicate() : null);
        return result.toArray(new Account[result.size()]);
    }

    @Override
    public List<YandexAccount> getAccounts(AccountsPredicate selector) {
        // Both branches pass through AccountHelper.copyAccounts. A null selector lists every
        // registered type, includes old accounts and applies no affinity filter.
        return selector != null ? AccountHelper.copyAccounts(queryAccounts(selector)) : getAccounts();
    }

    private List<SyncableAccount> queryAccounts(AccountsPredicate selector) {
        // The type mask and affinity narrow the list first, and the selector's name filters what
        // remains. includeOld is true here, so old accounts are added whenever the mask and
        // affinity allow it.
        return AccountHelper.filterByName(getAccountsByAffinity(selector.getAccountType(), true, selector.getAffinity()), selector.getAccountName());
    }

    @Override
    public YandexAccount getAccount(String name) {
        return firstAccount(selectorFor(name, null));
    }

    protected final YandexAccount firstAccount(AccountsPredicate selector) {
        List<YandexAccount> accounts = getAccounts(selector);
        // Returns null when nothing matches; otherwise returns the first entry in list order.
        return accounts.size() > 0 ? accounts.get(0) : null;
    }

    @Override
    public List<YandexAccount> getAccounts() {
        // Mask 30 covers all four registered types, with old accounts included and no affinity
        // filter.
        return AccountHelper.copyAccounts(getAccountsByAffinity(30, true, null));
    }

    @Override
    public final List<SyncableAccount> getAccountsByAffinity(int accountType, boolean includeOld, Affinity affinity) {
        // Blocks until AmSdk.initialize has run, because getTypeNames waits for the SDK state.
        SparseArray<String> typeNames = AmSdk.getTypeNames();
        List<SyncableAccount> result = new ArrayList<>();
        int count = typeNames.size();

        for (SyncableAccount account : getCurrentAccounts()) {
            String typeName = getAccountType(account);

            for (int i = 0; i < count; i++) {
                int j = typeNames.keyAt(i);
                // A current account is added when its type name equals the name of a key that
                // AccountType.hasFlag accepts for the mask. When an affinity is given, getAffinity
                // must also return that affinity.
                if (AccountType.hasFlag(j, accountType) && typeNames.get(j).equals(typeName)) {
                    if (affinity == null || getAffinity(account) == affinity) {
                        result.add(account);
                    }
                }
            }
        }

        // Old accounts are appended only when the mask accepts key 2 (registered as login),
        // includeOld is true, and affinity is null or PROD; any other affinity leaves them out.
        if (!(!AccountType.hasFlag(2, accountType) || !includeOld || (affinity != null && affinity != Affinity.PROD))) {
            for (SyncableAccount account2 : getOldAccounts()) {
                try {
                    // An old account that fails verification is skipped, so the rest of the old
                    // accounts are still returned.
                    verifyAccount(account2);
                    result.add(account2);
                } catch (SecurityException e) {
                }
            }
        }

        return result;
    }

    /**
     * Shared by the async and blocking token calls. It rejects a null account before building the
     * key and bundle.
     */
    private AccountManagerFuture<Bundle> requestAuthToken(Account account, AccountManagerCallback<Bundle> callback, AmConfig config, Handler handler) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        String key = Authenticator.getClientKey(account, config);
        Bundle data = Authenticator.toAccountBundle(account, config);
        StartupIdentifiersReceiver receiver = StartupIdentifiersReceiver.getInstance();
        // The identifiers receiver is attached only when one exists, as a copy under
        // identifiers_receiver.
        if (receiver != null) {
            data.putParcelable("identifiers_receiver", AuthUtils.copyResultReceiver(receiver));
        }
        return startAuthRequest(account, key, data, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle> callback, AmConfig config) {
        return getAuthToken(account, callback, config, null);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle> callback, AmConfig config, Handler handler) {
        // Prefers the stored account with the same name, so the request carries its stored data.
        // An unknown name keeps the caller's instance.
        Account account2 = getAccount(account.name);
        if (account2 != null) {
            account = account2;
        }
        // Wrapping the caller's callback lets a finished request record the account in the store
        // through onAccountReady.
        AuthTokenCallback checkinCallback = new AuthTokenCallback(this, callback);
        return requestAuthToken(account, checkinCallback, config, handler);
    }

    @Override
    public String blockingGetAuthToken(Account account, AmConfig config) throws AuthenticatorException, OperationCanceledException, IOException {
        // An unknown name yields null here, and requestAuthToken then throws
        // IllegalArgumentException.
        YandexAccount account2 = getAccount(account.name);
        // getResult blocks the calling thread until the authenticator answers.
        Bundle result = requestAuthToken(account2, null, config, null).getResult();
        String str = null;
        // A null result makes the method return null instead of throwing.
        if (result == null) {
            new StringBuilder("blockingGetAuthToken: null has returned from getResult() for ").append(account2);
        } else {
            // Only a result that carries authtoken records the account in the store. The token
            // string is returned either way and is null when the key is absent.
            if (result.containsKey("authtoken")) {
                accountStore.setOtokenAccount(account2);
            }
            str = result.getString("authtoken");
        }
        return str;
    }

    @Override
    public Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config) {
        return getAuthTokenByCredentials(credentials, callback, config, null);
    }

    @Override
    public Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler) {
        // The login runs on the shared executor, and the future is returned right away with the
        // callback and handler attached.
        CallbackFuture callbackFuture = new CallbackFuture<>(context, callback, handler, new PasswordLoginCallable(credentials, config));
        CommandExecutor.getInstance().submit(callbackFuture);
        return callbackFuture;
    }

    @Override
    public Future<Bundle> getPaymentToken(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config) {
        return getPaymentToken(credentials, callback, config, null);
    }

    @Override
    public Future<Bundle> getPaymentToken(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler) {
        // Follows the same async pattern as the credential login, but with a payment login
        // callable.
        CallbackFuture callbackFuture = new CallbackFuture<>(context, callback, handler, new PaymentLoginCallable(config, credentials));
        CommandExecutor.getInstance().submit(callbackFuture);
        return callbackFuture;
    }

    @Override
    public Future<Bundle> authorizeByCookie(String keyspace, String sessidCookie, AmConfig config, YandexAccountManagerCallback<Bundle> callback) {
        // No handler is passed here, unlike the token overloads.
        CallbackFuture callbackFuture = new CallbackFuture<>(context, callback, null, new CookieLoginCallable(config, keyspace, sessidCookie));
        CommandExecutor.getInstance().submit(callbackFuture);
        return callbackFuture;
    }

    @Override
    public Future<Bundle> subscribeToService(Account account, int serviceId, AmConfig config, YandexAccountManagerCallback<Bundle> callback) {
        CallbackFuture callbackFuture = new CallbackFuture<>(context, callback, null, new SubscriptionCallable(account, serviceId, config));
        CommandExecutor.getInstance().submit(callbackFuture);
        return callbackFuture;
    }

    @Override
    public void setCurrentAccount(YandexAccount account) {
        accountStore.setCurrentAccount(account);
    }

    @Override
    public YandexAccount getCurrentAccount() {
        return accountStore.getCurrentAccount();
    }

    @Override
    public final SyncableAccount findAccount(String account_name) {
        // Unlike getAccount, returns the stored SyncableAccount straight from queryAccounts
        // without passing it through copyAccounts.
        List<SyncableAccount> accounts = queryAccounts(selectorFor(account_name, null));
        return accounts.size() > 0 ? accounts.get(0) : null;
    }

    @Override
    public final AccountStore getAccountCache() {
        return accountStore;
    }
}
