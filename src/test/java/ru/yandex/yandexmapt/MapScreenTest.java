package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import ru.yandex.yandexmapt.widgets.LayersActivity;

/** The map screen as the launcher opens it: its buttons and the intents other screens send it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, EngineCalls.Search.class})
public class MapScreenTest {
    Activity map;

    @Before
    public void launch() throws Exception {
        EngineCalls.calls.clear();
        map = AppProcess.launch();
        assertTrue(map instanceof MapActivity);
    }

    @After
    public void end() {
        AppProcess.end();
    }

    @Test
    public void zoomFindMeAndCompassReachTheMap() {
        map.findViewById(R.id.zoom_in).performClick();
        map.findViewById(R.id.zoom_out).performClick();
        map.findViewById(R.id.find_me).performClick();
        map.findViewById(R.id.map_find_me).performClick();
        map.findViewById(R.id.map_compass).performClick();
        assertEquals("[zoomIn, zoomOut, findMe, findMe, setNorth]", EngineCalls.calls.toString());
    }

    @Test
    public void menuAndLayersButtonsOpenTheirScreens() {
        map.findViewById(R.id.map_menu).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.map_layers).performClick();
        assertEquals(LayersActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void geoLinkAndSearchIntentReachTheirHandlers() {
        ((MapActivity) map).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.75,37.62?q=cafe")));
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("cafe", search.getStringExtra(SearchManager.QUERY));

        ((MapActivity) map).handleIntent(search);
        assertEquals("[search cafe]", EngineCalls.calls.toString());
    }
}
