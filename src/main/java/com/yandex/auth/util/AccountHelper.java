/*
 * Helpers for account lists and related lookups. Names are compared after normalizeName, which
 * turns dots into hyphens and lowercases in the US locale, so filterByName, findByName and
 * containsName all match that form against each account's getNormalizedName. getServiceType picks
 * LOGIN or TEAM from two bits of an account type, and uses the login suffix when the bits do not
 * decide. The other methods build content URIs, read a config from providers, compare two syncable
 * account lists including their extra data, and join or copy lists.
 */
package com.yandex.auth.util;

import android.net.Uri;

import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.base.ConfigProvider;
import com.yandex.auth.account.SyncableAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Класс-помощник для YandexAccount
 */
public final class AccountHelper {

    private static final Pattern teamEmailPattern = Pattern.compile("@yandex-team\\.ru$");
    

    /**
     * Нормализует строку. Меняет точки на дефисы, приводит код к нижнему регистру согласно locale=US.
     */
    public static String normalizeName(String str) {
        return str.replace('.', '-').toLowerCase(Locale.US);
    }

    /**
     * Делает строку вида: "Объект1; Объект2; Объект3; "
     */
    public static <T> String joinToString(List<T> elements) {
        StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (T obj : elements) {
                // Every element, the last one included, gets a trailing "; ", so [a, b] gives "a;
                // b; " and a null list gives "".
                sb.append(obj.toString()).append("; ");
            }
        }
        return sb.toString();
    }

    public static Uri accountUri(String authority) {
        return buildContentUri(authority, "account");
    }

    public static Uri buildContentUri(String authority, String uriPart) {
        return Uri.parse(String.format("content://%s/%s", authority, uriPart));
    }

    /**
     * Фильтрует по итоговому имени.
     *
     * @param accounts Список аккаунтов
     * @param filter   Фильтр
     * @return Список аккаунтов в соответствии с фильтром. Если фильтр null или пустой, то вернет исходный список.
     */
    public static <T extends YandexAccount> List<T> filterByName(List<T> accounts, String filter) {
        List<T> result;
        // The input list itself is returned here, not a copy, so changes to the result change the
        // caller's list.
        if (accounts.isEmpty() || AuthUtils.isBlank(filter)) {
            result =  accounts;
        } else {
            result = new ArrayList<T>();

            // Example: filter "Ivan.Petrov" becomes "ivan-petrov" and matches only accounts whose
            // normalized name is exactly that.
            filter = normalizeName(filter);
            for (T acc : accounts) {
                if (acc.getNormalizedName().equals(filter)) {
                    result.add(acc);
                }
            }
        }

        return result;
    }

    public static <T extends YandexAccount> YandexAccount findByName(Iterable<T> accounts, String filter) {
        if (accounts == null) {
            return null;
        }

        filter = normalizeName(filter);
        // Returns the first match in iteration order, even if later accounts share the name.
        for (YandexAccount acc : accounts) {
            if (acc.getNormalizedName().equals(filter)) {
                return acc;
            }
        }
        return null;
    }

    public static <T extends YandexAccount> boolean containsName(Iterable<T> accounts, String filter) {
        return findByName(accounts, filter) != null;
    }

    public static AmTypes.Service getServiceType(String login, int accountType) {
        final boolean hasLoginFlag = AccountType.hasFlag(accountType, 2);
        final boolean hasTeamFlag = AccountType.hasFlag(accountType, 4);
        // Only bit 2 set gives LOGIN and only bit 4 set gives TEAM. With both bits or neither, a
        // login in the team domain gives TEAM, and anything else, a null login included, gives
        // LOGIN.
        if (hasLoginFlag && !hasTeamFlag) {
            return AmTypes.Service.LOGIN;
        } else if (!hasLoginFlag && hasTeamFlag) {
            return AmTypes.Service.TEAM;
        } else if (login != null && teamEmailPattern.matcher(login).find()) {
            return AmTypes.Service.TEAM;
        } else {
            return AmTypes.Service.LOGIN;
        }
    }

    public static AmConfig getConfig(Object obj) {
        return obj instanceof ConfigProvider ? ((ConfigProvider)obj).getConfig() : null;
        
    }

    public static boolean haveSameExtras(List<SyncableAccount> oldAccounts, List<SyncableAccount> newAccounts) {
        if (oldAccounts == null || newAccounts == null || oldAccounts.size() != newAccounts.size()) {
            return false;
        }
        
        // Maps each old account to itself so that an equal new account can find its old
        // counterpart through equals and hashCode.
        Map<SyncableAccount, SyncableAccount> ids = new HashMap<SyncableAccount, SyncableAccount>();
        for (SyncableAccount acc: oldAccounts) {
            ids.put(acc, acc);
        }
        
        for (SyncableAccount newAndCurr: newAccounts) {
            SyncableAccount old = ids.get(newAndCurr);
            // A new account with no equal old one gets null here; equals(null) is false, so the
            // method returns before old is dereferenced.
            if (!newAndCurr.equals(old) || !(newAndCurr.getExtraData().equals(old.getExtraData()))) {
                return false;
            }
        }
        return true;
    }

    public static List<YandexAccount> copyAccounts(
            List<SyncableAccount> currentAccounts) {
        // Shallow copy: the list is new but holds the same account objects.
        return new ArrayList<YandexAccount>(currentAccounts);
    }

}
