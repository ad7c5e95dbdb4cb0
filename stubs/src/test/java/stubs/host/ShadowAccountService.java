/*
 * getAuthToken builds the app's own authenticator service, calls it on a new thread and completes
 * a future that Answer reads; the other overrides only swap in a plain account before
 * Robolectric's own store code runs.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Stand-in for the host's account service, where Robolectric's differs from Android's:
 * <ul>
 * <li>an account reaches the service through the binder as a plain Account (its name and type),
 * whatever subclass the caller holds. The account SDK's accounts are subclasses with their own
 * equals/hashCode, which Robolectric's store would key apart;</li>
 * <li>getAuthToken asks the account type's authenticator, the service of the app that declares the
 * type ({@code android.accounts.AccountAuthenticator}), on a thread of its own, and hands its
 * result to the caller's future and callback; Robolectric answers only tokens set beforehand.</li>
 * </ul>
 */
@Implements(AccountManager.class)
public class ShadowAccountService extends ShadowAccountManager {
    static Account plain(Account account) {
        return account == null ? null : new Account(account.name, account.type);
    }

    /**
     * The activity argument is never used, so a KEY_INTENT result comes back to the caller as it
     * is, where Android would start that intent from the given activity.
     */
    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Service service;
        try {
            service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the caller is the system's account service, which holds this permission
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
        CompletableFuture<Bundle> answer = new CompletableFuture<>();
        Bundle request = options == null ? new Bundle() : new Bundle(options);
        request.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, app.getPackageName());
        Handler to = handler != null ? handler : new Handler(Looper.getMainLooper());
        AccountManagerFuture<Bundle> future = new Answer(answer);
        new Thread(() -> {
            try {
                authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
                    @Override
                    public void onResult(Bundle value) {
                        answer.complete(value);
                    }

                    @Override
                    public void onRequestContinued() {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Every error code becomes an AuthenticatorException here, while Android
                        // turns some codes into other exceptions, such as a network error into
                        // IOException or a cancel into OperationCanceledException.
                        answer.completeExceptionally(new AuthenticatorException(errorCode + " " + errorMessage));
                    }
                }, plain(account), authTokenType, request);
            } catch (Exception e) {
                answer.completeExceptionally(e);
            }
            if (callback != null) {
                answer.whenComplete((value, error) -> to.post(() -> callback.run(future)));
            }
        }, "account-service").start();
        return future;
    }

    /** The caller's side of a request to the account service. */
    static final class Answer implements AccountManagerFuture<Bundle> {
        private final CompletableFuture<Bundle> answer;

        Answer(CompletableFuture<Bundle> answer) {
            this.answer = answer;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return answer.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return answer.isCancelled();
        }

        @Override
        public boolean isDone() {
            return answer.isDone();
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            return getResult(0, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            // Unlike Android, which throws IllegalStateException when this is called on the main
            // thread, this blocks on whatever thread calls it.
            try {
                return unit == null ? answer.get() : answer.get(timeout, unit);
            } catch (InterruptedException | TimeoutException | CancellationException e) {
                throw new OperationCanceledException(e);
            } catch (ExecutionException e) {
                throw e.getCause() instanceof AuthenticatorException ? (AuthenticatorException) e.getCause()
                        : new AuthenticatorException(e.getCause());
            }
        }
    }

    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        return super.addAccountExplicitly(plain(account), password, userdata);
    }

    @Implementation
    @Override
    protected String getUserData(Account account, String key) {
        return super.getUserData(plain(account), key);
    }

    @Implementation
    @Override
    protected void setUserData(Account account, String key, String value) {
        super.setUserData(plain(account), key, value);
    }

    @Implementation
    @Override
    protected String getPassword(Account account) {
        return super.getPassword(plain(account));
    }

    @Implementation
    @Override
    protected void setPassword(Account account, String password) {
        super.setPassword(plain(account), password);
    }
}
