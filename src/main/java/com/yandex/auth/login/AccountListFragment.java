/*
 * Shows the device's accounts and drives choosing one to obtain an auth token. Loading and token
 * requests run in an AccountListWorkFragment, which reports through its state, accounts and future
 * fields. onWorkFinished reacts to each state by refreshing the list, toggling progress or
 * handling the token result. On the first load it may bypass the list by starting account
 * creation, selecting the single account, or selecting or checking a preconfigured account. A
 * token finishes the activity with name, type and token extras. Otherwise the result launches the
 * account manager's intent, shows an error, or restarts loading.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.WorkHostFragment;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.ErrorMapper;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import unnamed.CertificateUtils;
import unnamed.PinningDialogHelper;

public class AccountListFragment extends WorkHostFragment<AccountListWorkFragment>
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Assigned in onActivityCreated; getAccountAdapter and reloadAccounts depend on it being set.
     */
    private ListView accountList;
    /**
     * True only for a fresh start, and cleared after the first load, so the automatic skip and
     * selection logic runs once and not again after recreation from saved state.
     */
    private boolean firstLaunch;

    static {
        AuthUtils.getLogTag(AccountListFragment.class);
    }

    @Override
    protected final Class<AccountListWorkFragment> getWorkFragmentClass() {
        return AccountListWorkFragment.class;
    }

    private AccountListAdapter getAccountAdapter() {
        // Valid because onActivityCreated installs an AccountListAdapter.
        return (AccountListAdapter) accountList.getAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        firstLaunch = savedInstanceState == null;
        final Activity activity = getActivity();

        accountList = (ListView) activity.findViewById(R.id.am_account_list_list);
        accountList.setOnItemClickListener(this);
        accountList.setCacheColorHint(Color.TRANSPARENT);
        accountList.setDividerHeight(2);
        // Single choice mode is what lets setItemChecked mark a preconfigured account below.
        accountList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        activity.findViewById(R.id.add_new_account).setOnClickListener(this);

        AccountListAdapter adapter = new AccountListAdapter(activity);
        accountList.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so its results have a list to fill.
        workFragment.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.am_accounts_list, container, false);
    }

    @Override
    protected final void onWorkFinished() {
        final AccountListWorkFragment f = (AccountListWorkFragment) workFragment;

        switch (f.state) {

            // accounts loaded
            case 2:
                hideProgress();
                reloadAccounts();
                if (firstLaunch) {
                    firstLaunch = false;
                    boolean hadSkipped = false;
                    final Account[] accounts = workFragment.getAccounts();
                    // The checks run in fixed order and hadSkipped lets at most one apply:
                    // skip-list flag, then no accounts, then a single account, then a configured
                    // name. With one account and both skip flags set, an account is added rather
                    // than selected.
                    if (config.configData.mSkipAccountList) {
                        addAccount();
                        hadSkipped = true;
                    }
                    if (!hadSkipped && AuthUtils.isArrayEmpty(accounts)) {
                        addAccount();
                        hadSkipped = true;
                    }
                    if (!hadSkipped && accounts != null && accounts.length == 1 && config.configData.mSkipSingleAccount) {
                        selectAccount(accounts[0]);
                        hadSkipped = true;
                    }
                    if (!hadSkipped && config.configData.mSelectedAccount != null && !AuthUtils.isArrayEmpty(accounts)) {
                        String selectedAccountName = config.configData.mSelectedAccount;
                        // The configured name is matched under both the current and the old
                        // account type, and the first matching row wins.
                        Account testAccount = new Account(selectedAccountName, Authenticator.getCurrentAccountTypeInSystem());
                        Account testOldAccount = new Account(selectedAccountName, Authenticator.getOldAccountTypeInSystem());
                        for (int i = 0; i < accounts.length; i++) {
                            Account a = accounts[i];
                            if (testOldAccount.equals(a) || testAccount.equals(a)) {
                                // With show-selected set, the row is only checked and the user
                                // still has to tap it; otherwise the token is requested at once.
                                if (config.configData.mShowSelectedAccount) {
                                    accountList.setItemChecked(i, true);
                                    break;
                                }
                                selectAccount(a);
                                break;
                            }
                        }
                    }
                }
                break;

            // token request running
            case 3:
                showProgress();
                reloadAccounts();
                break;

            // token request finished
            case 4:
                hideProgress();
                reloadAccounts();
                // This is the future that selectAccount stored when it started the request.
                AccountManagerFuture<Bundle> result = f.future;
                Bundle bundle;
                try {
                    bundle = result.getResult();
                    // The bundle leads to one of three outcomes: a token, an intent that needs
                    // user interaction, or an error code. A bundle with none of these keys is
                    // ignored.
                    if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                        String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                        String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);

                        final Account selectedAccount = new Account(accountName, accountType);
                        String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);

                        new StringBuilder("Token fetched for account ").append(selectedAccount);

                        final Intent intent = new Intent();
                        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, selectedAccount.name);
                        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, selectedAccount.type);
                        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);

                        final Activity activity = getActivity();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                        Intent authIntent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                        // The current config is copied into the intent so the launched screen sees
                        // the same settings; its result returns as request 2 in onActivityResult.
                        ConfigBuilder.putToIntent(config, authIntent);
                        startActivityForResult(authIntent, 2);
                    } else if (bundle.containsKey(AccountManager.KEY_ERROR_CODE)) {
                        int errorCode = bundle.getInt(AccountManager.KEY_ERROR_CODE);
                        // certificate pinning failure
                        if (errorCode == 101) {
                            X509Certificate[] chain = CertificateUtils.toCertificateArray(bundle.get(AccountManager.KEY_USERDATA));
                            PinningDialogHelper.show(getActivity().getSupportFragmentManager(), chain);
                        } else {
                            String errorMessage = bundle.getString(AccountManager.KEY_ERROR_MESSAGE);
                            // Example: message "Bad request" with code 7 gives "Android Account
                            // Manager error: Bad request (7)". Locale.US keeps the digits ASCII.
                            String error = String.format(Locale.US, "Android Account Manager error: %s (%d)", errorMessage, errorCode);
                            ReflectUtil.showToast(getActivity(), error);
                        }
                    }
                } catch (OperationCanceledException e) {
                    // A cancelled request only shows a generic error; the work fragment's state is
                    // left as it is.
                    ReflectUtil.showToast(getActivity(), getString(R.string.reg_error_unknown));
                } catch (IOException e) {
                    ReflectUtil.showToast(getActivity(), getString(R.string.reg_error_network));
                } catch (AuthenticatorException e) {
                    String message = AuthUtils.getMessageOrEmpty(e);
                    String errorMessage = ErrorMapper.getErrorMessage(message);

                    ReflectUtil.showToast(getActivity(), errorMessage);
                    // After an authenticator error the work fragment is reset: accounts and future
                    // are cleared, state is set to 1 and announced, and it is removed as an
                    // accounts listener before load starts over.
                    f.accounts = null;
                    f.future = null;
                    f.state = 1;
                    f.notifyStateChanged();
                    AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance())
                            .removeOnAccountsUpdatedListener(f);
                    f.load();
                }
                break;
            default:
                break;
        }
    }

    private void reloadAccounts() {
        // The list is rebuilt from scratch each time, and null accounts give an empty list.
        Account[] accounts = workFragment.getAccounts();
        final AccountListAdapter adapter = getAccountAdapter();
        adapter.clear();
        for (Account account : AuthUtils.emptyIfNullArray(accounts)) {
            adapter.add(account);
        }
        adapter.notifyDataSetChanged();
    }

    private void addAccount() {
        final AccountListWorkFragment f = (AccountListWorkFragment) workFragment;
        AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance())
                .addAccountFromFragment(f.getTargetFragment(), 1, AccountHelper.getConfig(f.getTargetFragment()));
    }

    private void selectAccount(Account account) {
        final AccountListWorkFragment f = (AccountListWorkFragment) workFragment;
        // State 3 is set before the call, so notifyStateChanged reports a running request; the
        // stored future is read back when state 4 arrives.
        f.state = 3;
        // A null account skips the analytics report but still requests a token.
        if (account != null) {
            AnalyticsTracker.reportSelectedAccount(
                    AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).getAccountType(account));
        }
        f.future = AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance())
                .getAuthToken(account, f, AccountHelper.getConfig(f.getTargetFragment()), null);
        f.notifyStateChanged();
    }

    @Override
    public void onClick(View v) {
        // add_new_account is the only view given this listener, so every click starts adding an
        // account.
        switch (v.getId()) {
            default:
                addAccount();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AccountListAdapter adapter = getAccountAdapter();
        final Account account = adapter.getItem(position);
        selectAccount(account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // account added
            case 1:
                // On success the new account is selected at once. Otherwise the activity is
                // cancelled when there is no account to fall back to, or when the list was meant
                // to be skipped.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    selectAccount(new Account(accountName, accountType));
                } else {
                    boolean hasAccount = !AuthUtils.isArrayEmpty(workFragment.getAccounts());
                    boolean isSkipFlowActive = config.configData.mSkipAccountList;
                    if (!hasAccount || isSkipFlowActive) {
                        final Activity activity = getActivity();
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                }
                break;
            // interactive authorization finished
            case 2:
                // A successful interactive login selects the returned account, which requests a
                // token again.
                if (resultCode == Activity.RESULT_OK) {
                    final Bundle bundle = data.getExtras();
                    String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                    String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
                    selectAccount(new Account(accountName, accountType));
                }
                break;
            default:
                // This class starts requests only with codes 1 and 2, so any other code throws.
                throw new IllegalArgumentException("requestCode = " + requestCode);
        }
    }
}
