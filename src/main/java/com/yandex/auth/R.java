package com.yandex.auth;

public final class R {
}
