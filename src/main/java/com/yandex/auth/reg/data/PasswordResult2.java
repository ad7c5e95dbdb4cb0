package com.yandex.auth.reg.data;

/**
 * Answer of setting the password of an account registered without one; only its status matters.
 */
public class PasswordResult2 extends ApiResult {
}
