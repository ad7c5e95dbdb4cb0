/*
 * Bit flags for account kinds, plus the flag combinations accepted as an auth mode; AmConfig masks
 * its mode with ALL and checks it against that list.
 */
package com.yandex.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccountType {

    public static final int DEFAULT = 2;
    // combination of all flags below
    public static final int ALL = 30;

    /**
     * OLDSCHOOL sets no bit, so hasFlag(x, OLDSCHOOL) is false for every x.
     */
    public static final int OLDSCHOOL = 0;
    public static final int LOGIN = 2;
    public static final int YANDEX_TEAM = 4;
    public static final int SOCIAL = 8;
    public static final int PHONE = 16;

    public static final List<Integer> AVAILABLE_TYPE_COMBINATIONS = new ArrayList<Integer>(Arrays.asList(
            LOGIN,
            LOGIN | YANDEX_TEAM, // 2 | 4 = 6
            LOGIN | SOCIAL, // 2 | 8 = 10
            LOGIN | YANDEX_TEAM | SOCIAL, // 2 | 4 | 8 = 14
            SOCIAL,
            PHONE,
            YANDEX_TEAM
            ));

    /**
     * True when any bit of checkedFlag is set in allFlags: hasFlag(14, SOCIAL) gives 14 & 8 = 8,
     * so true, while hasFlag(6, SOCIAL) gives 0, so false.
     */
    public static final boolean hasFlag(int allFlags, int checkedFlag) {
        return (allFlags & checkedFlag) > 0;
    }
}
