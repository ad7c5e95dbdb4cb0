package com.yandex.auth.authenticator;

/**
 * Result of a login (password or cookie): besides the token details it names the account that
 * logged in.
 */
public class BaseAuthResult extends AuthResult {

    /** Login of the account, as the server spells it */
    public String login;

    /** Error text to show for a failed login */
    public String errorMessage;
}
