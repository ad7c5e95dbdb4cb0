/*
 * Forwards each pause and resume to MapApplication's session tracking, after the framework's own
 * handling.
 */
package ru.yandex.yandexmapt;

import ru.yandex.core.BaseActivity;

public class MetricaActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        MapApplication.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MapApplication.onActivityResume(this);
    }
}
