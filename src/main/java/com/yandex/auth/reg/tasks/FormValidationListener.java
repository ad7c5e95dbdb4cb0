/*
 * Callback that receives the result of the form validation task.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.ApiResult;

public interface FormValidationListener {
    void onFormValidated(ApiResult result);
}
