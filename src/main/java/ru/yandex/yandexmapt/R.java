package ru.yandex.yandexmapt;

public final class R {

    private R() {
    }

    public static final class xml {

        private xml() {
        }

        public static final int authenticator = 2131034112;
        public static final int authenticator_debug = 2131034113;
        public static final int contacts = 2131034114;
        public static final int map_layers = 2131034115;
        public static final int searchable = 2131034116;
        public static final int yandexcore = 2131034117;
        public static final int yandexlibs = 2131034118;
        public static final int yandexmapkit = 2131034119;
        public static final int yandexmaps = 2131034120;
        public static final int yandexpal = 2131034121;
    }
}
