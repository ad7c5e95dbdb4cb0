/*
 * Clears the retail token in the registration preferences obtained through ReflectUtil; it needs
 * no context or account source, so it extends SyncCommand directly.
 */
package com.yandex.auth.sync.command;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationPrefs;

public final class ClearRetailCommand extends SyncCommand {
    public ClearRetailCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        RegistrationPrefs.clearRetailToken(ReflectUtil.getRegistrationPreferences());
    }
}
