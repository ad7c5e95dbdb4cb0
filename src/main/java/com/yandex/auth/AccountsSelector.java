/*
 * Mutable AccountsPredicate filled in through chained setters, each returning this;
 * AmConfig.createPredicate builds one from its affinity and account type.
 */
package com.yandex.auth;

import com.yandex.auth.AmTypes.Affinity;

public class AccountsSelector implements AccountsPredicate {

    private String accountName;
    /**
     * Unless set, the selector accepts every account type flag (ALL = 30), while name and affinity
     * stay null, which the predicate contract reads as none.
     */
    private int accountType = AccountType.ALL;
    private Affinity affinity = null;

    public static AccountsSelector newInstance() {
        return new AccountsSelector();
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    @Override
    public Affinity getAffinity() {
        return affinity;
    }

    public AccountsSelector setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * The value is stored as given, with no masking or check against
     * AccountType.AVAILABLE_TYPE_COMBINATIONS.
     */
    public AccountsSelector setAccountType(int accountTypes) {
        this.accountType = accountTypes;
        return this;
    }

    public AccountsSelector setAffinity(Affinity affinity) {
        this.affinity = affinity;
        return this;
    }
}
