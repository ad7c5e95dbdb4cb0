package com.yandex.auth.reg.data;

/**
 * Answer of the request that sends the confirmation code to a phone; only its status matters.
 */
public class PhoneBindResult extends ApiResult {
}
