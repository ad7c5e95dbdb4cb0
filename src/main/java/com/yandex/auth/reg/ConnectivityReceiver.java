/*
 * Listens for the connectivity broadcasts RegistrationFragment registers it for. Once AuthUtils
 * reports a connection, it walks the owner's validation state for fields whose errorCode is
 * "network", the code RegistrationFragment.showError sets when a field's request fails offline.
 * For each such field it finds the view through the owner's id map, passes it to
 * ReflectUtil.forgetText and calls the owner's onErrorShown hook.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.validation.FieldState;
import com.yandex.auth.reg.validation.ValidationState;
import com.yandex.auth.util.AuthUtils;

import java.util.Map;

final class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityReceiver(RegistrationFragment owner) {
        this.owner = owner;
    }

    ConnectivityReceiver(RegistrationFragment owner, byte unused) {
        this(owner);
    }

    private RegistrationFragment owner;

    // Once the network is back, resets fields that failed with a network error.
    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity activity = owner.getActivity();
        if (AuthUtils.isNetworkConnected(activity)) {
            ValidationState validationState = owner.validator.state;

            for (FieldState state : validationState.fields) {
                if ("network".equals(state.errorCode)) {
                    Map<String, Integer> viewIds = owner.getFieldViewIds();
                    // Each field that can carry the network error needs an entry in this map,
                    // because the Integer is unboxed.
                    int fieldId = viewIds.get(state.name);
                    View view = activity.findViewById(fieldId);
                    ReflectUtil.forgetText(view);
                    owner.onErrorShown(view);
                }
            }
        }
    }
}
