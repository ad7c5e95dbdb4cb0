/*
 * A single-method contract that reports whether an outcome succeeded.
 */
package com.yandex.auth.authenticator;

public interface StatusCheck
{
  boolean isOk();
}
