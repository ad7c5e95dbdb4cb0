/*
 * Callback a retained work fragment invokes on its target once work finishes.
 */
package com.yandex.auth.base;

public interface WorkCallback {
  void onWorkDone();
}
