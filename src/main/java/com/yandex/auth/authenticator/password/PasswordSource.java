/*
 * Abstracts where PasswordAuthenticator gets its token URL, login-info URL, client credentials and
 * service, plus isOk inherited from StatusCheck.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.StatusCheck;

public interface PasswordSource extends StatusCheck {
     boolean isLoginService();
     AmTypes.Service getService();
     String getToken();
     String getDeviceId();
     String getClientId();
     String getClientSecret();
}
