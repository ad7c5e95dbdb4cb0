package com.google.android.gms.identity.intents;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.identity.intents.UserAddressRequest$1: only the members the unnamed/
 * files call. It only selects a constructor of unnamed.UserAddressRequestBuilder.
 */
public class UserAddressRequest$1 {
}
