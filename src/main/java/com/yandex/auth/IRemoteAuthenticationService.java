package com.yandex.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.yandex.auth.social.IRemoteSocialAuthentication;

public interface IRemoteAuthenticationService extends IInterface {

    void sendSocialEvent(String event, String exitUrl) throws RemoteException;

    void sendSocialValue(String socialToken, String socialTokenSecret) throws RemoteException;

    void notifySocialCallback(String authorizationUrl, IRemoteSocialAuthentication remoteSocialAuthentication) throws RemoteException;

}
