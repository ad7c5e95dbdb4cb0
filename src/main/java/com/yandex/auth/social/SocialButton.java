package com.yandex.auth.social;

import android.graphics.Bitmap;

/**
 * A social network the user can log in through, as listed by the providers document: its code
 * (e.g. "vk"), display name, broker url and its row in the icon sprite (1-based).
 */
public final class SocialButton {
    public final String code;
    public final String name;
    public final String url;
    /**
     * Counted from 1: position 1 is the sprite's first row, so subtract one to get a row offset.
     */
    public final int position;
    /** Cut from the sprite or read from the icon cache; null until then */
    public Bitmap icon;

    public SocialButton(String code, String name, String url, int position) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.position = position;
    }

    @Override
    public String toString() {
        // The display name is what a list built on toString shows.
        return name;
    }
}
