/*
 * Listens for SMS_RECEIVED broadcasts and rebuilds the messages from the PDUs in the intent
 * extras. It hands the listener the first four-digit run found in a message whose trimmed sender
 * is "Yandex". The listener is held only weakly. Once it has been collected, broadcasts are still
 * received but nothing is delivered. createSmsFilter supplies the matching IntentFilter for
 * dynamic registration.
 */
package com.yandex.auth.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.yandex.auth.util.AuthUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexSmsReceiver extends BroadcastReceiver {
    private final WeakReference<SmsCodeListener> listenerRef;

    static {
        AuthUtils.getLogTag(PhoneConfirmFragment.class);
    }

    /**
     * A weak reference lets the listener be garbage-collected while this receiver is still
     * registered.
     */
    public YandexSmsReceiver(SmsCodeListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public static IntentFilter createSmsFilter() {
        return new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive: ").append(intent);
        String action = intent.getAction();
        // Intent actions are interned, so a reference comparison is sufficient here
        if (action == "android.provider.Telephony.SMS_RECEIVED") {
            Bundle extras = intent.getExtras();
            new StringBuilder("bundle: ").append(extras);
            SmsCodeListener listener = this.listenerRef.get();
            if (extras != null && listener != null) {
                // Only a non-null code is delivered, so the listener never sees an SMS that lacked
                // a match.
                String code = extractCode(toSmsMessages(extras));
                if (code != null) {
                    listener.onCodeReceived(code);
                }
            }
        }
    }

    /**
     * Messages are scanned in order, and the first match wins. Messages from other senders, or
     * with no four consecutive digits, are skipped. For example, the body "Code 12345" yields
     * "1234", because find takes the first four digits in a row.
     */
    private static String extractCode(SmsMessage[] smsMessages) {
        for (SmsMessage smsMessage : smsMessages) {
            String displayOriginatingAddress = smsMessage.getDisplayOriginatingAddress();
            if (displayOriginatingAddress != null) {
                displayOriginatingAddress = displayOriginatingAddress.trim();
            }
            // Calling equals on the constant tolerates a null sender address.
            if ("Yandex".equals(displayOriginatingAddress)) {
                String messageBody = smsMessage.getMessageBody();
                Matcher matcher = Pattern.compile("\\d{4}").matcher(messageBody);
                String group = null;
                if (matcher.find()) {
                    group = matcher.group();
                }
                if (group != null) {
                    return group;
                }
            }
        }
        return null;
    }

    private static SmsMessage[] toSmsMessages(Bundle bundle) {
        // The "pdus" extra holds an Object[] of byte[] PDUs, one per SMS part. A long message
        // arrives as several parts, and each is checked separately.
        Object[] objArr = (Object[]) bundle.get("pdus");
        SmsMessage[] smsMessageArr = new SmsMessage[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            smsMessageArr[i] = SmsMessage.createFromPdu((byte[]) objArr[i]);
        }
        return smsMessageArr;
    }
}
