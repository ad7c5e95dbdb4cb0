/*
 * Mutable holder for a SocialLoginFragment, created in that fragment's constructor and passed to
 * every provider button listener.
 */
package com.yandex.auth.login;

public final class SocialFragmentRef {

    public SocialLoginFragment fragment;

    SocialFragmentRef(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

}
