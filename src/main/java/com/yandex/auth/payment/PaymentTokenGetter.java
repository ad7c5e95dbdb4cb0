/*
 * Gets a payment access token for an account. It returns an unexpired token stored locally for the
 * account and the payment client id, or else shows PaymentTokenDialog so the user can log in
 * again. Results reach the caller through PaymentTokenListener, which is looked up on the activity
 * first and then on the calling fragment.
 */
package com.yandex.auth.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;
import java.util.Date;

public class PaymentTokenGetter {
    public static final String KEY_OK_BUTTON = "ok_button";
    /**
     * Passed to ReflectUtil.showDialog together with the dialog.
     */
    private static final String logTag = AuthUtils.getLogTag(PaymentTokenDialog.class);
    private Context context;
    private AmConfig config;

    public PaymentTokenGetter(Context context, AmConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The activity wins when both objects implement the listener; the result is null when neither
     * does.
     */
    static PaymentTokenListener findListener(FragmentActivity activity, Fragment fragment) {
        if (activity != null && activity instanceof PaymentTokenListener) {
            return (PaymentTokenListener) activity;
        }

        if (fragment != null && fragment instanceof PaymentTokenListener) {
            return (PaymentTokenListener) fragment;
        }

        return null;
    }

    public void getOrRenewToken(FragmentActivity activity, String displayName, Fragment callingFragment) {
        getOrRenewToken(activity, displayName, callingFragment, null);
    }
    
    /**
     * A stored token is delivered synchronously with no UI, and the listener is used without a
     * null check. The activity or calling fragment must therefore implement PaymentTokenListener.
     */
    public void getOrRenewToken(FragmentActivity activity, String displayName, Fragment callingFragment, Bundle options) {
        final String serviceClientId = config.getServiceClientId(AmTypes.Service.PAYMENT);
        final String token = getPaymentToken(serviceClientId, displayName);

        if (token != null) {
            PaymentTokenListener listener = findListener(activity, callingFragment);
            listener.paymentTokenAcquired(token);

        } else {
            renewPaymentToken(activity, displayName, callingFragment, options);
        }
    }

    /**
     * Get payment token without asynchronous dialogs and errors
     *
     * @param serviceClientId serviceClientId for Payment Service
     */
    public String getPaymentToken(final String serviceClientId, final String user) {
        // Storage already excludes tokens that expire before its own query time. The loop checks
        // again against a fresh instant and returns the first token still valid, or null when none
        // is valid, including when the list is empty.
        TokenStorage storage = new TokenDatabaseHelper(context);
        String token;

        Collection<ExpiringToken> tokens = storage.getTokens(user, serviceClientId);
        Date instant = new Date();
        for (ExpiringToken expiringToken : tokens) {
            if (AuthUtils.copyDate(expiringToken.expiresAt).after(instant)) {
                token = expiringToken.accessToken;
                return token;
            }
        }

        return null;
    }

    /**
     * Same as the overload that takes options, but passes null, so the dialog keeps its default
     * button text.
     */
    public void renewPaymentToken(FragmentActivity activity, String displayName, Fragment callingFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        showRenewDialog(fragmentManager, displayName, callingFragment, null);
    }
    
    public void renewPaymentToken(FragmentActivity activity, String displayName, Fragment callingFragment, Bundle options) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        showRenewDialog(fragmentManager, displayName, callingFragment, options);
    }

    /**
     * setTargetFragment lets the dialog's listener lookup fall back to the calling fragment; a
     * null fragment leaves only the activity as a possible listener.
     */
    private void showRenewDialog(FragmentManager fragmentManager, String account, Fragment callingFragment, Bundle options) {
        Bundle arguments = PaymentTokenDialog.createArguments(config, account, options);
        PaymentTokenDialog dialog = new PaymentTokenDialog();
        dialog.setArguments(arguments);
        dialog.setTargetFragment(callingFragment, 0);
        ReflectUtil.showDialog(fragmentManager, dialog, logTag);
    }
}
