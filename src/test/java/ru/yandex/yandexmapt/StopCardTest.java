/*
 * Drives the transport stop card against LocalServers. Each test loads a stop and its lines into
 * the servers, then starts the card through the intent the stop balloon sends. It waits for the
 * card to fill in before reading its views. launch gives the map the servers' startup answer, and
 * end stops the servers before ending the app process.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapt.transport.TransportCardActivity;
import stubs.servers.LocalServers;

/** The public transport stop card lists the lines that the stop card server holds for the stop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class})
public class StopCardTest {
    Activity map;
    LocalServers servers;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
        servers = new LocalServers();
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        // The startup answer, built for user u1, reaches the map controller before any test body
        // runs.
        mapView.getMapController().onStartupReady(servers.startup("u1"));
    }

    @After
    public void end() {
        servers.stop();
        AppProcess.end();
    }

    @Test
    public void stopCardShowsTheLinesOfTheStop() throws Exception {
        servers.stop("1001", "Pushkinskaya");
        servers.line("1001", "bus", "15", "Arbatskaya", "5 min", "gps");
        servers.line("1001", "trolleybus", "1", "Kievskaya", "12 min", "schedule");

        // the stop balloon's action, with the stop's id
        Intent open = new Intent("ru.yandex.yandexmapt.action.VIEW_TRANSPORT_CARD")
                .setPackage(map.getPackageName()).putExtra(TransportCardActivity.EXTRA_ID, "1001");
        // resolveActivity looks the action up among the app's declared activities, and the
        // resolved class name goes onto a copy of the intent; if nothing declares the action it
        // returns null and this line throws.
        Intent resolved = new Intent(open).setClassName(map, map.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Activity card = Robolectric.buildActivity(TransportCardActivity.class, resolved).setup().get();
        TextView title = (TextView) card.findViewById(R.id.bus_title);
        // The title is filled only after the card's data arrives, so the test waits for non-empty
        // text before asserting.
        AppProcess.await(() -> title.getText().length() > 0);
        assertEquals("Pushkinskaya", title.getText().toString());
        assertNotNull(SearchTest.find(card.getWindow().getDecorView(), "Arbatskaya"));
        assertNotNull(SearchTest.find(card.getWindow().getDecorView(), "Kievskaya"));
        assertNotNull(SearchTest.find(card.getWindow().getDecorView(), "5 min"));
    }
}
