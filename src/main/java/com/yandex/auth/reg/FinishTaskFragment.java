/*
 * Runs the XTokenTask of the last registration step and hands its results to the
 * FinishRegistrationFragment set as its target; each start cancels the previous task first.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.XTokenTask;

public class FinishTaskFragment extends BaseFragment implements ListenerHolder {
    XTokenTask finishRegistrationTask;

    void startFinishRegistration() {
        cancelTask(finishRegistrationTask);
        finishRegistrationTask = new XTokenTask(this, getParentConfig());
        finishRegistrationTask.execute();
    }

    @Override
    public final FinishRegistrationFragment getListener() {
        return (FinishRegistrationFragment) getTargetFragment();
    }
}
