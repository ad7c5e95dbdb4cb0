/*
 * Holds the Affinity, Service and Theme enums; Affinity and Theme can be parsed from a name, with
 * a default for anything unmatched.
 */
package com.yandex.auth;

public class AmTypes {

    public enum Affinity {

        PROD, TEST;

        public static final Affinity DEFAULT = PROD;

        /**
         * Compares against the constant name exactly, so "TEST" gives TEST but "test", null or an
         * unknown name gives PROD.
         */
        public static Affinity getValue(String name) {
            for (Affinity affinity : values()) {
                if (affinity.toString().equals(name)) {
                    return affinity;
                }
            }
            return DEFAULT;
        }
    }

    public enum Service {
        LOGIN, // default
        TEAM, PAYMENT
    }

    public enum Theme {

        DARK, LIGHT, KIT, ERIKA_LIGHT, ERIKA;

        public static final Theme DEFAULT = DARK;

        /**
         * Parses the same way, falling back to DARK.
         */
        public static Theme getValue(String name) {
            for (Theme theme : values()) {
                if (theme.toString().equals(name)) {
                    return theme;
                }
            }
            return DEFAULT;
        }

    }
}
