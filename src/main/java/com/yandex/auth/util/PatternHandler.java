package com.yandex.auth.util;

import java.util.regex.Pattern;

/** Класс для паттерна урла и колбека его обработки */
public final class PatternHandler {
    public final Pattern pattern;
    public final MatchCallback callback;

    /**
     * Fields are final and public; a handler pairs one URL pattern with its callback.
     */
    public PatternHandler(final Pattern pattern, final MatchCallback callback) {
        this.pattern = pattern;
        this.callback = callback;
    }
}
