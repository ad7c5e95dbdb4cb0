package com.yandex.auth;

import com.yandex.auth.AmTypes.Affinity;

public interface AccountsPredicate {

    /**
     * @return null if none
     */
    String getAccountName();

    /**
     * A bit mask of AccountType flags.
     */
    int getAccountType(); // see AccountType.*

    /**
     * @return null if none
     */
    Affinity getAffinity();

}
