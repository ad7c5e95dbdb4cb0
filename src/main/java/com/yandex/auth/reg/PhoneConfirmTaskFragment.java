/*
 * Keeps the phone confirmation step's background tasks across recreation of PhoneConfirmFragment,
 * which calls its package-private methods. Each method cancels the previous task of the same kind
 * before creating and executing a new one with the parent config. completeRegistration picks the
 * final request from the saved registration type. Results go to the target fragment through
 * getListener.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.AccountCreationTask;
import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.PasswordTask;
import com.yandex.auth.reg.tasks.PhoneBindTask;
import com.yandex.auth.reg.tasks.PhoneCodeTask;
import com.yandex.auth.reg.tasks.RegisterTask;

public class PhoneConfirmTaskFragment extends BaseFragment implements ListenerHolder {
    PhoneBindTask confirmCodeTask;
    PhoneCodeTask phoneTask;
    RegisterTask sendCodeTask;
    AccountCreationTask phonishTask;
    PasswordTask retailTask;

    void bindPhone() {
        cancelTask(confirmCodeTask);
        confirmCodeTask = new PhoneBindTask(this, getParentConfig());
        confirmCodeTask.execute();
    }

    void checkCode() {
        cancelTask(phoneTask);
        phoneTask = new PhoneCodeTask(this, getParentConfig());
        phoneTask.execute();
    }

    // the final registration request depends on the registration type
    void completeRegistration() {
        // Expects "registration.type" in the loaded preferences, because the value is dereferenced
        // directly. "phonish" leads to an AccountCreationTask and "retail" to a PasswordTask; any
        // other value leads to a RegisterTask.
        String regType = preferences.getString("registration.type", null);
        if (regType.equals("phonish")) {
            cancelTask(phonishTask);
            phonishTask = new AccountCreationTask(this, getParentConfig());
            phonishTask.execute();
        }
        else if (regType.equals("retail")) {
            cancelTask(retailTask);
            retailTask = new PasswordTask(this, getParentConfig());
            retailTask.execute();
        }
        else {
            cancelTask(sendCodeTask);
            sendCodeTask = new RegisterTask(this, getParentConfig());
            sendCodeTask.execute();
        }
    }

    @Override
    public final PhoneConfirmFragment getListener() {
        // The target fragment must be a PhoneConfirmFragment, or this cast fails.
        return (PhoneConfirmFragment) getTargetFragment();
    }
}
