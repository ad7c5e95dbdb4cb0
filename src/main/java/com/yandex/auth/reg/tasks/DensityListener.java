/*
 * Callback that receives the CaptchaResponse loaded by the density task.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaResponse;

public interface DensityListener {
    void onDensityResult(CaptchaResponse result);
}
