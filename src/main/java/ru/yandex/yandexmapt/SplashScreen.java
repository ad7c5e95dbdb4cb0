/*
 * Shows the splash layout, then on each resume waits 300 ms before opening MapActivity, finishing
 * itself and fading out.
 */
package ru.yandex.yandexmapt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {
    private static final long splashDelay = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume posts its own delayed task on a new Handler bound to the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mapIntent = new Intent(SplashScreen.this, MapActivity.class);
                startActivity(mapIntent);
                finish();
                // Called after finish so the splash exits with the fade-out animation while the
                // map screen enters with none.
                overridePendingTransition(0, R.anim.fade_out);
            }
        }, splashDelay);
    }
}
