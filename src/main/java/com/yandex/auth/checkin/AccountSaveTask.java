/*
 * Records a newly obtained account as check-in state, keeping only the token's hash code, and
 * hands it to CheckinCommand.handleAccountSaved.
 */
package com.yandex.auth.checkin;

final class AccountSaveTask implements Runnable {
  private String accountName;
  private String accountType;
  private String authToken;

  AccountSaveTask(final String name, final String type, final String token) {
    accountName = name;
    accountType = type;
    authToken = token;
  }

  @Override
  public final void run() {
    // The state has no check-in time, so it counts as due whenever its hash is non-zero.
    final CheckinState state = new CheckinState();
    state.account = accountName;
    state.accountType = accountType;
    state.tokenHash = authToken.hashCode();
    CheckinCommand.handleAccountSaved(state);
  }
}
