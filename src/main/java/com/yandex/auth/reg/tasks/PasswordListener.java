/*
 * Callback that receives the PasswordResult2 of the password step.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.PasswordResult2;

public interface PasswordListener {
    void onPasswordSet(PasswordResult2 result);
}
