package com.yandex.auth.reg;

import com.yandex.auth.util.DelayedTask;

/**
 * On a text change, resets the field's validation status to 0, so stale valid or error marks
 * disappear while the user edits.
 */
public final class FieldTextWatcher extends DelayedTask {
    private String fieldKey;
    private RegistrationFragment owner;

    public FieldTextWatcher(RegistrationFragment owner, String key) {
        this.owner = owner;
        fieldKey = key;
    }

    /** At once, so a value the form sets itself and then marks valid keeps its mark. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextEdited();
    }

    @Override
    protected final void onTextEdited() {
        owner.validator.setStatus(fieldKey, 0);
    }
}
