package com.yandex.auth.analytics;

import android.util.SparseArray;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.social.SocialButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.ReporterListener;
import unnamed.UserInfoSource;

public final class AnalyticsTracker {

    /**
     * Flag bits map to display names; masks in flagsToString must have an entry here or "null" is
     * appended.
     */
    private static SparseArray<String> flagNames;
    private static Map<String, String> accountTypeNames;

    static {
        flagNames = new SparseArray<String>();
        flagNames.put(2, "Yandex");
        flagNames.put(8, "Social");
        flagNames.put(4, "Team");
        flagNames.put(16, "Phone");
    }

    static {
        accountTypeNames = new HashMap<String, String>();
        accountTypeNames.put("login", "Yandex");
        accountTypeNames.put("social", "Social");
        accountTypeNames.put("team", "Team");
        accountTypeNames.put("phone", "Phone");
    }

    private static final void reportToAnalytics(String event, HashMap<String, String> attrs) {
        if (attrs != null) {
            AnalyticsResultReceiver.reportEventWithParams(event, attrs);
        } else {
            AnalyticsResultReceiver.reportEvent(event);
        }
    }

    /**
     * Отправка AM-специфичных событий в бинарник
     * @param eventType строка с уникальным типом события
     * @param attrs аттрибуты события
     */
    public static void reportAmEvent(String eventType, Map<String, String> attrs) {
        ReporterListener listener = ReflectUtil.reporterListener;
        if (listener != null) {
            String reportType = "AM_"+eventType;
            // A null attribute map selects the plain event call; every type is sent with an "AM_"
            // prefix.
            if (attrs == null) {
                listener.reportEvent(reportType);
            } else {
                listener.reportEventWithAttributes(reportType, attrs);
            }
        }
    }

    public static final void setAmUserInfo(UserInfoSource source) {
        ReporterListener listener = ReflectUtil.reporterListener;
        if (listener != null) {
            listener.setUserInfo(source);
        }
    }

    public static final void trackAmUserInfo(UserInfoSource source) {
        ReporterListener listener = ReflectUtil.reporterListener;
        if (listener != null) {
            listener.reportUserInfo(source);
        }
    }

    /**
     * Установить данные о пользователе
     * @param userInfo данные пользователя
     */
    public static final void setUserInfo(AnalyticsUserInfo userInfo) {
        AnalyticsResultReceiver.setUserInfo(userInfo);
    }

    /**
     * Отправить данные о пользователе аккаунта.
     * @param account аккаунт
     * @param actionParam тип события
     */
    public static final void trackUserInfo(YandexAccount account, String actionParam) {
        AnalyticsResultReceiver.trackUserInfo(
                new AnalyticsUserInfo(account.getUid(), account.getAccountType(), actionParam)
        );
    }

    private static String formatMessage(String messageType, String messageText) {
        return String.format("%s: %s", messageType, messageText);
    }

    private static String flagsToString(int bits) {
        boolean isFirst = true;

        StringBuilder sb = new StringBuilder();
        // Output order is fixed by this array, not by bit value, e.g. bits 2|4|16 give
        // "Yandex+Phone+Team".
        int[] masks = {
                2,
                8,
                16,
                4
        };

        for (int m : masks) {
            if ((m & bits) != 0) {
                if (!isFirst) {
                    sb.append("+");
                }

                sb.append(flagNames.get(m));
                isFirst = false;
            }
        }

        return sb.toString();
    }

    /**
     * Отправить данные о возможных списках аккаунтов.
     * @param cc конфиг клиента
     */
    public static void reportAccountsList(ClientConfig cc) {
        if (cc != null) {
            reportToAnalytics(formatMessage("Accounts list", flagsToString(cc.getAccountType())), null);
        }
    }

    /**
     * Отправить данные о том, какой аккаунт пользователь выбрал
     * @param selectedAccountType тип аккаунта
     */
    public static void reportSelectedAccount(String selectedAccountType) {
        // Unknown account types are not reported at all.
        if (accountTypeNames.containsKey(selectedAccountType)) {
            reportToAnalytics(formatMessage("Selected account", accountTypeNames.get(selectedAccountType)), null);
        }
    }

    /**
     * Отправить данные об окончании авторизации по одному из типов аккаунтов.
     * @param selectedAccountType тип аккаунта
     */
    public static void reportAuthenticationEnd(String selectedAccountType) {
        if (accountTypeNames.containsKey(selectedAccountType)) {
            reportToAnalytics(formatMessage("Authentication end", accountTypeNames.get(selectedAccountType)), null);
        }
    }

    /**
     * Отправить данные о том, что для некоторого списка типов аккаунтов началось создание аккаунта
     * @param cc конфиг клиента
     */
    public static void reportRegistrationStart(ClientConfig cc) {
        if (cc != null) {
            reportToAnalytics(formatMessage("Registration start", flagsToString(cc.getAccountType())), null);
        }
    }

    /**
     * Отправить данные о том, что для некоторого типа аккаунта создание аккаунта завершено
     * @param selectedAccountType тип аккаунта
     */
    public static void reportRegistrationEnd(String selectedAccountType) {
        if (accountTypeNames.containsKey(selectedAccountType)) {
            reportToAnalytics(formatMessage("Registration end", accountTypeNames.get(selectedAccountType)), null);

        }
    }

    /**
     * Отправить данные о том, что пользователь восстанавливает пароль
     */
    public static void reportRestorePassword() {
        reportToAnalytics("Restore password", null);
    }

    /**
     * Отправить данные о социальной авторизации
     * @param sb кнопка SocialButton
     */
    public static void reportSocialAuthentication(SocialButton sb) {
        reportToAnalytics(formatMessage("Social authentication", sb.name), null);
    }

    /**
     * The encrypted payload goes under attribute "a" and must stay one string value.
     */
    public static void reportSystemAmInfo(String amCryptoParams) {
        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("a", amCryptoParams);
        reportToAnalytics("System AM info", attrs);
    }

    /**
     * Посылка сообщения об ошибке
     * @param ae ошибка АПИ
     */
    public static void reportError(ApiError ae) {
        reportToAnalytics(formatMessage("Error", ae.getDisplayMessage()), null);
    }

    /**
     * Посылка сообщения об ошибке
     * @param ar ошибка АПИ
     */
    public static void reportError(ApiResult ar) {
        // ar.getError() must be non-null here or this throws.
        reportToAnalytics(formatMessage("Error", ar.getError().toString()), null);
    }

    public static void reportInternalError(String message, HashMap<String, String> attrs) {
        reportToAnalytics(formatMessage("Internal error", message), attrs);
    }

}
