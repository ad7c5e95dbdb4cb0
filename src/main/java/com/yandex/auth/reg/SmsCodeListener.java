/*
 * Callback that receives a confirmation code found in an incoming SMS.
 */
package com.yandex.auth.reg;

public interface SmsCodeListener {
    void onCodeReceived(String str);
}
