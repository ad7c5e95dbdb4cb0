package ru.yandex.yandexmapt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the manifest's Application, then the launcher activity and the
 * activities it starts; prints the screen reached. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Asserts nothing, so it fails only if launching throws; without -Dlauncher the property is
     * null.
     */
    @Test
    public void start() throws Exception {
        // -Dlauncher=<activity class>: another launcher entry of the manifest (the debug panel's)
        System.out.println(AppProcess.describe(AppProcess.launch(System.getProperty("launcher"))));
    }
}
