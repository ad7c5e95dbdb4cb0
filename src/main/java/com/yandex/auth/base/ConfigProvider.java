/*
 * Single accessor through which activities and fragments expose their AmConfig.
 */
package com.yandex.auth.base;

import com.yandex.auth.AmConfig;

public interface ConfigProvider {
  AmConfig getConfig();
}
