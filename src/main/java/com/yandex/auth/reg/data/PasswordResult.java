package com.yandex.auth.reg.data;

/**
 * Answer of the password validation; problems come as errors (password refused) and warnings
 * (password weak).
 */
public class PasswordResult extends ApiResult {
}
