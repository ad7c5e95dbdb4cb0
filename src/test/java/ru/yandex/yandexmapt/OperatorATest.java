package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import com.yandex.promolib.service.YPLService;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import stubs.servers.OperatorServers;

/** Operator A: its locator (sign-in, contact sync, contacts on the map) and the network feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Map.class, OperatorATest.Telephony.class})
public class OperatorATest {
    /**
     * The neighbouring cells as a phone of the app's API level lists them; the platform of the
     * host no longer lists any (null).
     */
    @Implements(TelephonyManager.class)
    public static class Telephony extends ShadowTelephonyManager {
        static List<NeighboringCellInfo> neighbours = new ArrayList<NeighboringCellInfo>();

        @Implementation
        protected List<NeighboringCellInfo> getNeighboringCellInfo() {
            return neighbours;
        }
    }

    Activity map;
    OperatorServers servers;

    @Before
    public void launch() throws Exception {
        map = AppProcess.launch();
        servers = new OperatorServers();
        MapView mapView = (MapView) SearchTest.findType(map.getWindow().getDecorView(), MapView.class);
        mapView.getMapController().onStartupReady(servers.startup("u1"));
    }

    @After
    public void end() {
        servers.stop();
        AppProcess.end();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The menu of the operator's build shows the feedback row; the report (ticked problems, the
     * comment, the serving cell and the location) reaches the feedback server with the device's
     * fields. With nothing ticked and no comment it can't be sent.
     */
    @Test
    public void networkFeedbackReachesServer() throws Exception {
        TelephonyManager phone = (TelephonyManager) map.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("25001");
        Telephony.neighbours.clear();
        // an EDGE neighbour at level 10 (lac 0x1e15, cell 0x3039) and the serving cell
        Telephony.neighbours.add(new NeighboringCellInfo(10, "1e153039", TelephonyManager.NETWORK_TYPE_EDGE));
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(7701, 12345);
        shadowOf(phone).setCellLocation(cell);

        // the menu binds the promo library's service, which Android creates in the app's process
        Intent promo = new Intent(map, YPLService.class);
        shadowOf(map.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(map, YPLService.class),
                Robolectric.buildService(YPLService.class, promo).create().get().onBind(promo));
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class, new Intent(map, MainMenuActivity.class)
                .putExtra(MainMenuActivity.mtsFeadbackEnableKey, true)
                .putExtra(MtsFeadbackActivity.KEY_LOCATION_TYPE, MtsFeadbackActivity.LOCATION_TYPE_GPS)
                .putExtra(MtsFeadbackActivity.KEY_LOCATION_GEOPOINT, new GeoPoint(55.75, 37.62))).setup().get();
        View row = menu.findViewById(R.id.main_menu_activity_feadback_item);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Activity feedback = AppProcess.follow(menu);
        assertTrue(feedback instanceof MtsFeadbackActivity);

        View submit = feedback.findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());
        ViewGroup problems = (ViewGroup) feedback.findViewById(R.id.check_box_conteiner);
        View noVoice = null;
        for (int i = 0; i < problems.getChildCount(); i++) {
            View problem = problems.getChildAt(i);
            if (((TextView) problem.findViewById(R.id.text)).getText().toString()
                    .equals(feedback.getString(R.string.label_checkbox_novoice))) {
                noVoice = problem;
            }
        }
        noVoice.performClick();
        assertTrue(((CheckBox) noVoice.findViewById(R.id.check_box)).isChecked());
        assertTrue(submit.isEnabled());
        ((TextView) feedback.findViewById(R.id.comment)).setText("calls drop near the park");
        submit.performClick();

        await(() -> servers.reports().size() == 1);
        OperatorServers.Report report = servers.reports().get(0);
        assertEquals("u1", report.query.get("uuid"));
        assertEquals("01", report.query.get("operatorid"));
        assertEquals(Build.MODEL, report.query.get("model"));
        assertTrue(report.query.get("manufacturer").length() > 0);
        assertEquals("1", report.parts.get("No_Voice"));
        assertFalse(report.parts.containsKey("No_Data"));
        assertEquals("calls drop near the park", report.parts.get("user_comment"));
        assertEquals("gps", report.parts.get("maps_location_type"));
        assertTrue(report.parts.get("location_description"),
                report.parts.get("location_description").contains("<operatorid>01</operatorid><cellid>12345</cellid>"
                        + "<lac>7701</lac><signal_strength>-93</signal_strength>"));
        assertEquals("55.75,37.62", report.parts.get("maps_location"));
        assertTrue(feedback.isFinishing());
    }
}
