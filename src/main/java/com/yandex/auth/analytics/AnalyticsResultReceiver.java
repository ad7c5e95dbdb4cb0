/*
 * Carries analytics calls through a ResultReceiver. The static methods pack an event or user info
 * into a Bundle and send it with a result code to the receiver from
 * ReflectUtil.getAnalyticsReceiver, doing nothing when that is null. onReceiveResult dispatches on
 * the code: 1 is an event with an optional params map, 2 and 3 are resume and pause of the current
 * activity, and 4 and 5 set or track user info. The codes and Bundle keys written by the senders
 * must stay in step with the switch below.
 */
package com.yandex.auth.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.AuthUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ReporterListener;

public class AnalyticsResultReceiver extends ResultReceiver {

    private static final String TAG = AuthUtils.getLogTag(AnalyticsResultReceiver.class);

    private static AnalyticsResultReceiver instance;

    private AnalyticsResultReceiver() {
        // With a null Handler, results are delivered without being posted to a looper.
        super(null);
    }

    /**
     * Singleton - создание и получение ссылки
     */
    public static AnalyticsResultReceiver getInstance() {
        if (instance == null) {
            instance = new AnalyticsResultReceiver();
        }
        return instance;
    }

    /**
     * Передать строковое событие в бинарник
     * @param eventString строковое событие
     */
    public static void reportEvent(String eventString) {
        reportEventWithParams(eventString, null);
    }

    /**
     * Передать строковое событие и список параметров
     * @param eventString строковое событие
     * @param params параметры в виде Map
     */
    public static void reportEventWithParams(String eventString, HashMap<String, String> params) {
        ResultReceiver receiver = ReflectUtil.getAnalyticsReceiver();

        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("event", eventString);
            if (params != null) {
                // Params are sent only when present; without them, case 1 passes null attributes
                // to reportAmEvent.
                bundle.putSerializable("params", params);
            }
            // Code 1 is handled by case 1 of onReceiveResult.
            receiver.send(1, bundle);
        }
    }

    /**
     * Установить данные о пользователе.
     * @param userInfo объект, содержащий идентификатор пользователя, тип аккаунта и опции
     */
    public static final void setUserInfo(AnalyticsUserInfo userInfo) {
        // Code 4 leads to AnalyticsTracker.setAmUserInfo on the receiving side.
        sendUserInfo(4, userInfo);
    }

    /**
     * Отправить данные о пользователе.
     * @param userInfo объект, содержащий идентификатор пользователя, тип аккаунта и опции
     */
    public static final void trackUserInfo(AnalyticsUserInfo userInfo) {
        // Code 5 leads to AnalyticsTracker.trackAmUserInfo on the receiving side.
        sendUserInfo(5, userInfo);
    }

    private static final void sendUserInfo(int event, AnalyticsUserInfo userInfo) {
        ResultReceiver receiver = ReflectUtil.getAnalyticsReceiver();
        if (receiver != null) {
            Bundle bundle;
            if (userInfo != null) {
                bundle = new Bundle();
                bundle.putString("id", userInfo.getId());
                bundle.putString("type", userInfo.getType());
                if (userInfo.options != null) {
                    bundle.putSerializable("options", userInfo.options);
                }
            } else {
                // Null user info is sent as an empty bundle, which cases 4 and 5 turn back into
                // null.
                bundle = new Bundle();
            }
            receiver.send(event, bundle);
        }
    }

    /**
     * Уведомить, что приложение onResume
     */
    public static void sendOnResume() {
        ResultReceiver receiver = ReflectUtil.getAnalyticsReceiver();
        if (receiver != null) {
            // The null bundle is not read by cases 2 and 3.
            receiver.send(2, null);
        }
    }

    /**
     * Уведомить, что приложение onPause
     */
    public static void sendOnPause() {
        ResultReceiver receiver = ReflectUtil.getAnalyticsReceiver();
        if (receiver != null) {
            receiver.send(3, null);
        }
    }


    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        AnalyticsUserInfo uInfo = null;

        switch (resultCode) {
            case 1: {
                // A code 1 bundle without an "event" key is ignored.
                if (resultData.containsKey("event")) {
                    String event = resultData.getString("event");
                    Map<String, String> attributes = getParams(resultData, "params");
                    AnalyticsTracker.reportAmEvent(event, attributes);

                    String.format(Locale.US, "reported event %s with params %s", event, attributes);
                }
                break;
            }
            case 2: {
                // Resume and pause reach the listener only when there is both a current activity
                // and a registered listener.
                Activity activity = ReflectUtil.getCurrentActivity();
                if (activity != null) {
                    ReporterListener listener = ReflectUtil.reporterListener;
                    if (listener != null) {
                        String.format(Locale.US, "onResume for %s", activity.getClass().getSimpleName());
                        listener.onResume(activity);
                    }
                }
                break;
            }
            case 3: {
                Activity activity = ReflectUtil.getCurrentActivity();
                if (activity != null) {
                    ReporterListener listener = ReflectUtil.reporterListener;
                    if (listener != null) {
                        String.format(Locale.US, "onPause for %s", activity.getClass().getSimpleName());
                        listener.onPause(activity);
                    }
                }
                break;
            }
            case 4: {
                // Senders always pass a bundle for codes 4 and 5, so only emptiness needs checking
                // here.
                if (!resultData.isEmpty()) {
                    uInfo = AnalyticsUserInfo.fromBundle(resultData);
                }
                AnalyticsTracker.setAmUserInfo(uInfo);
                String.format(Locale.US, "Set userInfo = %s", uInfo);
                break;
            }
            case 5: {
                if (!resultData.isEmpty()) {
                    uInfo = AnalyticsUserInfo.fromBundle(resultData);
                }
                AnalyticsTracker.trackAmUserInfo(uInfo);
                String.format(Locale.US, "Track userInfo = %s", uInfo);
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static final Map<String, String> getParams(Bundle bundle, String paramName) {
        try {
            if (bundle.containsKey("params")) {
                // A value of another type throws ClassCastException, which is caught, so the event
                // is reported with null attributes.
                return (HashMap<String, String>) bundle.getSerializable(paramName);
            }
        } catch (Exception e) {
            // ClassCastException
        }

        return null;
    }

}
