/*
 * Checks under Robolectric that a newly built MapView exposes a controller which points back to
 * the same view and carries three map layers.
 */
package ru.yandex.yandexmapkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** In the started app, the map view brings up its controller over the engine's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void controllerComesUpWithTheEngineLayers() {
        Application app = RuntimeEnvironment.getApplication();

        MapView view = new MapView(app);
        MapController controller = view.getMapController();

        assertNotNull(controller);
        // The controller is fetched a second time here, and its view must be the very instance
        // built above.
        assertSame(view, view.getMapController().getMapView());
        assertEquals(3, controller.getMapLayerList().size());
        // The second layer, at index 1, must request "sat".
        assertEquals("sat", controller.getMapLayerList().get(1).requestName);
    }
}
