/*
 * Checks under Robolectric that the manifest's Application is MapApplication, that it registers
 * itself as the core's context, and that startup already set the oldMapsMoved flag.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.yandex.core.CoreApplication;

/** The manifest's Application starts: the map core is initialised for the app's context. */
@RunWith(RobolectricTestRunner.class)
public class MapApplicationTest {

    @Test
    public void applicationFromTheManifestInitialisesTheCore() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MapApplication);
        assertSame(app, CoreApplication.getApplicationContext());
        // Mode 0 is Context.MODE_PRIVATE; the flag defaults to false, so only a stored true
        // passes.
        assertTrue(app.getSharedPreferences("COMMON_PREFS", 0).getBoolean("oldMapsMoved", false));
    }
}
