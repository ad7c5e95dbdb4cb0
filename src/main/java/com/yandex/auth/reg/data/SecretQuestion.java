package com.yandex.auth.reg.data;

/**
 * A hint question offered for password recovery: its server id and its text.
 */
public final class SecretQuestion {
    public final int id;
    public final String text;

    public SecretQuestion(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Only the text, so a list that shows items through toString shows just the question.
     */
    @Override
    public String toString() {
        return text;
    }
}
