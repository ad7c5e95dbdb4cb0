/*
 * Reports OK only when the wrapped config's affinity is TEST; the config is package-visible so
 * SubscriptionFetcher can read it.
 */
package com.yandex.auth.authenticator.subscription;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Affinity;
import com.yandex.auth.authenticator.StatusCheck;

public final class TestAffinityCheck implements StatusCheck {
  final AmConfig config;

  public TestAffinityCheck(final AmConfig config) {
    this.config = config;
  }

  @Override
  public final boolean isOk() {
    return Affinity.TEST == config.getAffinity();
  }
}
