/*
 * Callback that receives the LoginResult of a finished account creation task.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.LoginResult;

public interface AccountCreationListener {
    void onAccountCreated(LoginResult result);
}
