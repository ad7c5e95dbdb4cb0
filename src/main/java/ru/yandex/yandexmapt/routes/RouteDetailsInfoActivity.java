/*
 * Shows a public transport route as a vertical list of steps built from the
 * PublicTransportRouteSegment array in the launching intent. The steps are endpoints, walks, bus
 * blocks and underground blocks, and their line and station icons are drawn into bitmaps at
 * runtime. onCreate walks the segments with the shared segmentIndex field, which
 * createUndergroundLayout moves forward when it merges lines joined by transfers. addSegmentView
 * records each view with its index and its highlight group. onStart scrolls to and highlights the
 * step named by the incoming index, and tapping a non-endpoint step returns its index as the
 * activity result. Missing endpoint names are shown as coordinates until reverse geocoding
 * replaces them.
 */
package ru.yandex.yandexmapt.routes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.map.route.publictransport.PublicTransportRouteSegment;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapkit.utils.xml.ymapsml.mt.MTTransport;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

import unnamed.MapUiUtils;
import unnamed.RouteIconHolder;
import unnamed.TransportType;

/**
 * Actvity показа описания маршрутов
 */
public class RouteDetailsInfoActivity extends MetricaActivity implements View.OnClickListener {

    /**
     * Key of the Parcelable array of route segments; onCreate casts every element to
     * PublicTransportRouteSegment and reads the array's length at once, so the caller must supply
     * it.
     */
    public static final String EXTRA_ROUTE = "route";
    /**
     * Key of the incoming step index that onStart scrolls to and highlights; when absent it reads
     * as -1 and nothing is scrolled.
     */
    public static final String EXTRA_ROUTE_INDEX_RETURN = "route_index_return";
    /**
     * Key under which onClick puts the tapped step's segment index into the result intent.
     */
    public static final String EXTRA_RESULT_ROUTE_INDEX_RETURN = "result_route_index_return";

    /**
     * Keys of ready-made start and end descriptions; when one is missing, onCreate falls back to
     * the matching point extra below.
     */
    public static final String EXTRA_ROUTE_START_GEOCODE = "route_start_geocode";
    public static final String EXTRA_ROUTE_END_GEOCODE = "route_end_geocode";

    /**
     * Keys of the GeoPoint extras, read only when the matching description is absent, to show
     * coordinates and start a reverse geocoding request.
     */
    public static final String EXTRA_ROUTE_START_POINT = "route_start_point";
    public static final String EXTRA_ROUTE_END_POINT = "route_end_point";

    public static final int REQUEST_ROUTE_INDEX = 1;

    /**
     * Three format strings for the stop-count label, chosen by Utils.getPluralForm; filled in
     * onCreate because getString needs the activity's resources.
     */
    private String[] titles;

    /**
     * Размер иконки отображающей станцию, должность четным числом
     */
    private int iconSize = 24;
    /**
     * Stroke width in dp for every drawn line; onCreate multiplies it and iconSize by the screen
     * density, so at density 1.5 the icon is 36 px and the stroke 4 px.
     */
    private int lineWidth = 3;

    /**
     * Vertical layout that receives one view per built step, in route order.
     */
    private LinearLayout container;
    /**
     * Cursor over the route shared by several methods: the onCreate loop runs on it,
     * createUndergroundLayout reads the segment at it and moves it forward over merged transfers,
     * and addSegmentView stores it as the index of the view being added.
     */
    private int segmentIndex = 0;
    private Map<Integer, Integer> segmentColors = new HashMap<Integer, Integer>();
    /**
     * Maps each clickable stop-count row to the layout holding that ride's intermediate stop
     * names, so onClick can show or hide it.
     */
    private Map<View, View> expandToggles = new HashMap<View, View>();
    /**
     * Holds only non-endpoint step views with their segment index; onClick treats membership here
     * as a step selection.
     */
    private final Map<View, Integer> segmentIndexByView = new LinkedHashMap<View, Integer>();
    /**
     * Every step view with its segment index, in insertion order; onStart depends on that order to
     * sum the heights of the views above the selected step.
     */
    final Map<View, Integer> viewIndexes = new LinkedHashMap<View, Integer>();
    /**
     * Views to highlight for each segment index. For steps start, walk, bus, walk, end, indexes 0
     * and 1 map to one list [start, walk, bus start part], index 2 to a copy holding only the bus
     * block, and 3 and 4 to [bus end part, walk, end].
     */
    final Map<Integer, ArrayList<View>> groupViewsByIndex = new HashMap<Integer, ArrayList<View>>();
    /**
     * Group being filled for non-transit steps; createTransportSegmentLayout appends its start
     * part to it and then replaces it with a new list that begins with its end part, so after the
     * first ride each group runs from one ride's end to the next ride's start.
     */
    private ArrayList<View> currentGroup = new ArrayList<View>();
    /**
     * Receives the transport block just built; addSegmentView copies it into groupViewsByIndex and
     * clears it, so a transit step's group is that block alone.
     */
    private ArrayList<View> transitGroup = new ArrayList<View>();
    /**
     * Step index read from the intent, -1 when none was given.
     */
    int selectedRouteIndex = -1;
    /**
     * Reverse geocoders, created only for an endpoint whose description is missing and released in
     * onStop.
     */
    private ReverseGeoCoder reverseGeoCoder;
    private ReverseGeoCoder endReverseGeoCoder;

    /**
     * Endpoint views kept so the geocode listeners can replace their titles; they stay null until
     * onCreate builds them, hence the null checks in the listeners.
     */
    View startLayout;
    private View endLayout;

    /**
     * Writes the start point's reverse geocoding title into the start view and reports true only
     * when a title was present and the view existed. It is handed to the geocoder only inside a
     * WeakReference, so this field is what keeps it from being collected.
     */
    private GeoCodeListener geoCodeListener = new GeoCodeListener() {
        @Override
        public boolean onFinishGeoCode(final GeoCode geoCode) {
            boolean isSuccess = false;
            if (geoCode != null && geoCode.getTitle() != null) {
                if (startLayout != null) {
                    TextView startTitleView = (TextView) startLayout.findViewById(R.id.route_info_endpoint_title_view);
                    startTitleView.setText(geoCode.getTitle());
                    isSuccess = true;
                }
            }

            return isSuccess;
        }
    };

    /**
     * Same handling for the end point, writing into endLayout's title view.
     */
    private GeoCodeListener endGeoCodeListener = new GeoCodeListener() {
        @Override
        public boolean onFinishGeoCode(final GeoCode geoCode) {
            boolean isSuccess = false;
            if (geoCode != null && geoCode.getTitle() != null) {
                if (endLayout != null) {
                    TextView endTitleView = (TextView) endLayout.findViewById(R.id.route_info_endpoint_title_view);
                    endTitleView.setText(geoCode.getTitle());
                    isSuccess = true;
                }
            }

            return isSuccess;
        }
    };


    /**
     * Returning false keeps the activity from starting a search when the search key is pressed.
     */
    @Override public boolean onSearchRequested() {
        return false;
    }

    /**
     * Vertical gradient along x = 0 from y1 to y2; beyond that range MIRROR reflects it, so the
     * colors swing back instead of clamping.
     */
    private static Shader createGradientShader(final int startColor, final int endColor, final int y1, final int y2) {
        return new LinearGradient(0, y1, 0, y2, new int[]{startColor, endColor}, null, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The order of this array is what getPluralForm picks from.
        titles = new String[]{
                getString(R.string.stops1),
                getString(R.string.stops23),
                getString(R.string.stops5),
        };
        // Scale to pixels, then round the icon size up to even so that size >> 1 lands on the
        // exact middle: at density 1.33, 24 becomes 31 and then 32.
        iconSize = (int) (iconSize * getResources().getDisplayMetrics().density);
        iconSize += iconSize % 2 == 1 ? 1 : 0;
        lineWidth = (int) (lineWidth * getResources().getDisplayMetrics().density);

        setContentView(R.layout.route_info);

        Parcelable[] route = getIntent().getParcelableArrayExtra(EXTRA_ROUTE);
        selectedRouteIndex = getIntent().getIntExtra(EXTRA_ROUTE_INDEX_RETURN, -1);
        container = (LinearLayout) findViewById(R.id.route_info_steps_container);
        final int segmentCount = route.length;

        String areaFrom = getIntent().getStringExtra(EXTRA_ROUTE_START_GEOCODE);
        String areaTo = getIntent().getStringExtra(EXTRA_ROUTE_END_GEOCODE);

        // With no start description the coordinates are shown at once and a reverse lookup is
        // started; geoCodeListener later swaps in the address if one arrives.
        if (areaFrom == null) {
            Log.w("RouteOverlay", "RouteDetailsActivity: no start point geoCode");
            GeoPoint areaFromPoint = getIntent().getParcelableExtra(EXTRA_ROUTE_START_POINT);
            areaFrom = MapUiUtils.formatCoordinates(this, areaFromPoint);
            if (reverseGeoCoder == null) {
                reverseGeoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(geoCodeListener));
            }

            reverseGeoCoder.searchAddress(areaFromPoint);
        }
        // The end point gets the same coordinate fallback and a request through its own geocoder,
        // whose listener writes the title into endLayout.
        if (areaTo == null) {
            Log.w("RouteOverlay", "RouteDetailsActivity: no end point geoCode");
            GeoPoint areaToPoint = getIntent().getParcelableExtra(EXTRA_ROUTE_END_POINT);
            areaTo = MapUiUtils.formatCoordinates(this, areaToPoint);
            if (endReverseGeoCoder == null) {
                endReverseGeoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(endGeoCodeListener));
            }

            endReverseGeoCoder.searchAddress(areaToPoint);
        }

        // The field itself is the loop variable because createUndergroundLayout may advance it
        // past transfer walks and joined lines; the increment then moves on to the segment after
        // the last one consumed.
        for (segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
            final PublicTransportRouteSegment segment = (PublicTransportRouteSegment) route[segmentIndex];
            LinearLayout segmentLayout = null;
            // Kinds -1 and -2 are the start and end points, 1 and 3 are walks and 2 is a transport
            // ride; any other kind leaves segmentLayout null and adds nothing.
            switch (segment.getKind()) {
                case -1: {
                    // The third argument is the image resource placed in the endpoint's first
                    // child.
                    segmentLayout = createEndpointLayout(segment, areaFrom, 2130837959);
                    startLayout = segmentLayout;
                    currentGroup.add(segmentLayout);
                    break;
                }
                case -2: {
                    segmentLayout = createEndpointLayout(segment, areaTo, 2130837960);
                    endLayout = segmentLayout;
                    currentGroup.add(segmentLayout);
                    break;
                }
                case 1:
                case 3: {
                    segmentLayout = createWalkSegmentLayout(segment, segmentIndex != 1 && segmentIndex != segmentCount
                                                                                                          - 2);
                    currentGroup.add(segmentLayout);
                    break;
                }
                case 2: {
                    // Transport types not listed here leave segmentLayout null, so that segment
                    // gets no view.
                    switch (segment.getTransportType()) {
                        case TROLLEY:
                        case TRAM:
                        case BUS:
                        case MINIBUS: {
                            segmentLayout = createBusLayout(segment);
                            transitGroup.add(segmentLayout);
                            break;
                        }
                        case UNDERGROUND: {
                            // Gets the whole route because one underground block can consume
                            // several segments, leaving segmentIndex on the last of them.
                            segmentLayout = createUndergroundLayout(route);
                            transitGroup.add(segmentLayout);
                            break;
                        }
                    }
                    break;
                }
            }
            if (segmentLayout != null) {
                addSegmentView(segment, segmentLayout);
            }
        }
    }

    /**
     * Добавляет view в общий список и на контейнер
     */
    private void addSegmentView(final PublicTransportRouteSegment segment, final LinearLayout segmentLayout) {
        // Endpoints are neither clickable nor recorded for selection; every other step becomes a
        // click target mapped to its segment index.
        if (segment != null && segment.getKind() != -1 && segment.getKind() != -2) {
            segmentLayout.setOnClickListener(this);

            segmentIndexByView.put(segmentLayout, segmentIndex);
        }

        // Every view, endpoints included, enters viewIndexes so onStart can count its height.
        viewIndexes.put(segmentLayout, segmentIndex);

        // A transit step gets a copy of its own block, while other steps share the live
        // currentGroup list, so views added to it later also join their group.
        if (transitGroup.size() > 0) {
            groupViewsByIndex.put(segmentIndex, new ArrayList<View>(transitGroup));
            transitGroup.clear();
        } else {
            groupViewsByIndex.put(segmentIndex, currentGroup);
        }
        container.addView(segmentLayout);
    }

    @Override protected void onStart() {
        super.onStart();

        if (selectedRouteIndex > -1) {
            final ScrollView sw = (ScrollView) findViewById(R.id.route_info_scrollview);
            // Posted to the scroll view so it runs after onStart returns, once layout has given
            // the views their measured heights.
            sw.post(new Runnable() {

                @Override
                public void run() {
                    // Вычисялем высоту
                    int i = 0;
                    // Walks the views in insertion order and adds heights until the first view
                    // whose index is at least the selected one: heights 120 and 90 for indexes 0
                    // and 1 with index 2 selected scroll to 210. An index consumed inside an
                    // underground block lands on that block, whose recorded index is its last
                    // segment.
                    for (View v: viewIndexes.keySet()) {
                        final int index = viewIndexes.get(v);
                        if (index < selectedRouteIndex) {
                            i += v.getMeasuredHeight();
                        } else {
                            final ArrayList<View> group = groupViewsByIndex.get(index);
                            if (group != null) {
                                // Groups of three get three different background resources; a
                                // group of any other size has only its first view changed.
                                if (group.size() == 3) {
                                    group.get(0).setBackgroundResource(2130837535);
                                    group.get(1).setBackgroundResource(2130837533);
                                    group.get(2).setBackgroundResource(2130837534);

                                } else {
                                    group.get(0).setBackgroundResource(2130837532);
                                }
                            }
                            // Stops at the selected step, so the views below it add no height.
                            break;
                        }
                    }

                    sw.scrollTo(0, i);
                }
            });
        }
    }

    /**
     * Загружает и возвращает слой сегмента
     *
     * @param segmentId
     * @return корневой элемент
     */
    private LinearLayout inflateSegmentLayout(final int segmentId) {
        // Inflates the whole step template each time and keeps only the requested child, which is
        // detached because a view that still has a parent cannot be added to another.
        final LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.route_info_step, null, false);
        final LinearLayout segmentLayout = (LinearLayout) root.findViewById(segmentId);
        root.removeView(segmentLayout);
        return segmentLayout;
    }

    /**
     * Слой пешего сегмента
     */
    private LinearLayout createWalkSegmentLayout(final PublicTransportRouteSegment segment, final boolean withStopTitle) {
        final LinearLayout segmentLayout = inflateSegmentLayout(R.id.route_info_walking_pointer_layout);

        TextView walkingText = (TextView) segmentLayout.findViewById(R.id.route_info_walking_text);
        walkingText.setText(segment.getText());

        return segmentLayout;
    }

    /**
     * Слой описания начала или дя маршрута
     */
    private LinearLayout createEndpointLayout(final PublicTransportRouteSegment segment, final String areaDescription, int res) {
        // Expects the first child to be an ImageView and the second a TextView; the geocode
        // listeners later replace that text through its id.
        final LinearLayout segmentLayout = inflateSegmentLayout(R.id.route_info_endpoint_layout);

        ((ImageView) segmentLayout.getChildAt(0)).setImageResource(res);
        ((TextView) segmentLayout.getChildAt(1)).setText(areaDescription);
        return segmentLayout;
    }

    /**
     * Builds one ride: the first stop with its line icon and duration, the last stop with its end
     * icon, the route label and an expandable list of intermediate stops. It also moves
     * currentGroup forward. The stop list must hold at least one name, since both get(0) and the
     * last index are read.
     */
    private LinearLayout createTransportSegmentLayout(final PublicTransportRouteSegment segment, final RouteIconHolder routeIcon,
            final RouteIconHolder iconEndHolder) {
        // Underground segments take their color from getLineColor() instead of getColor().
        int color = segment.getColor();
        if (segment.getTransportType() == TransportType.UNDERGROUND) {
            color = segment.getLineColor();
        }
        final LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.route_info_step_branch, null, false);

        final ArrayList<String> stopNames = segment.getStops();
        final LinearLayout segmentLayout = (LinearLayout) root.findViewById(R.id.route_info_step_branch_intervales);
        // The start part closes the group that began after the previous ride.
        currentGroup.add(segmentLayout);
        ((ImageView) segmentLayout.findViewById(R.id.route_info_branch_view)).setImageBitmap(routeIcon.icon);
        // Connector line in the ride's color, made from the one-pixel-tall bitmap of
        // createBackgroundBitmap.
        segmentLayout.findViewById(R.id.route_info_branch_view_underline).setBackgroundDrawable(new BitmapDrawable(getResources(), createBackgroundBitmap(color)));
        ((TextView) segmentLayout.findViewById(R.id.route_info_branch_interval_title)).setText(stopNames.get(0));

        // A view in the root found by numeric id gets the same connector.
        root.findViewById(2131624474).setBackgroundDrawable(new BitmapDrawable(getResources(), createBackgroundBitmap(color)));

        // Uses whatever duration the segment holds now; createUndergroundLayout temporarily adds
        // transfer time before calling.
        final String intervalsDuration = formatDuration(segment.getDuration());
        ((TextView) root.findViewById(R.id.route_info_branch_interval_duration)).setText(intervalsDuration);

        LinearLayout segmentEndLayout = (LinearLayout) root.findViewById(R.id.route_info_step_branch_intervales_end);
        // A new group starts with the end part, so the walks and end point that follow highlight
        // together with it.
        currentGroup = new ArrayList<View>();
        currentGroup.add(segmentEndLayout);
        ((ImageView) segmentEndLayout.findViewById(R.id.route_info_step_branch_intervales_end_view)).setImageBitmap(iconEndHolder.icon);

        segmentEndLayout.findViewById(R.id.route_info_step_branch_intervales_end_view_overlay).setBackgroundDrawable(new BitmapDrawable(getResources(), createBackgroundBitmap(color)));
        ((TextView) segmentEndLayout.findViewById(R.id.route_info_step_branch_intervales_end_title)).setText(stopNames.get(stopNames.size() - 1));

        // Верхняя часть
        final LinearLayout transportController = (LinearLayout) root.findViewById(R.id.route_info_transport_controller_layout);
        ((LinearLayout) transportController.findViewById(R.id.route_info_transport_for_expand_view)).setBackgroundDrawable(
                new BitmapDrawable(getResources(), createBackgroundBitmap(color)));

        final LinearLayout expandingVehicleLayout = (LinearLayout) root.findViewById(R.id.route_info_stop_names);

        final ImageView expandingVehicleIconsView = (ImageView) transportController.findViewById(R.id.route_info_map_arrow_view);
        final TextView stopsLableView = (TextView) transportController.findViewById(R.id.route_info_map_direction);
        // Counts stops strictly between first and last, since getStops() includes both ends. With 5
        // names that is 3 intermediate stops, while the label gets 4 to pick the plural form and
        // fill the format.
        final int stopsCount = segment.getStops().size() - 2;
        String stopsLabel;
        // Built even when there are no intermediate stops, but shown only inside the stopsCount >
        // 0 branch below.
        stopsLabel = String.format(Utils.getPluralForm(titles, stopsCount + 1), stopsCount + 1);
        // Название ветки метро
        if (segment.getFirstLineName() != null && segment.getTransportType() == TransportType.UNDERGROUND) {
            // Underground rides show the line name in the line color. Other rides fall to the
            // route number branch, whose text createBusLayout has already rewritten. An
            // underground ride without a line name gets neither label.
            final TextView transportNumberView = (TextView) transportController.findViewById(R.id.route_info_transport_number);
            transportNumberView.setTextColor(color);
            transportNumberView.setVisibility(View.VISIBLE);
            transportNumberView.setText(segment.getFirstLineName());
        }
        // Номер маршрута
        else if (segment.getText() != null) {
            // Only the four surface types show their number, in black.
            if (segment.getTransportType() == TransportType.BUS || segment.getTransportType() == TransportType.MINIBUS || segment.getTransportType()
                    == TransportType.TRAM || segment.getTransportType() == TransportType.TROLLEY) {
                final TextView transportNumberView = (TextView) transportController.findViewById(R.id.route_info_bus_number);
                transportNumberView.setTextColor(Color.BLACK);
                transportNumberView.setVisibility(View.VISIBLE);
                transportNumberView.setText(segment.getText());
            }
        }

        // With no intermediate stops the list and arrow keep their inflated state and no toggle is
        // registered.
        if (stopsCount > 0) {
            expandingVehicleLayout.setVisibility(View.VISIBLE);
            stopsLableView.setText(stopsLabel);
            expandingVehicleIconsView.setImageResource(2130838043);
            final LinearLayout stopNamesParrent = (LinearLayout) root.findViewById(R.id.route_info_stop_names_parrent);
            // Indexes 1 to stopsCount skip the first and last stops, which the start and end parts
            // already show.
            for (int i = 1; i <= stopsCount; i++) {
                stopNamesParrent.addView(createStopLayout(segment.getStops().get(i), color));
            }
            ((LinearLayout) root.findViewById(R.id.route_info_transport_arrow_container)).setVisibility(View.VISIBLE);
            // The stop-count row becomes a toggle; onClick finds the names container through
            // expandToggles and swaps the arrow image.
            expandingVehicleLayout.setOnClickListener(this);
            expandToggles.put(expandingVehicleLayout, stopNamesParrent);
        }

        // Returns the inflated root, which contains the start part added to the group above.
        return root;
    }

    /**
     * Builds one block for an underground ride and every further line reached through a transfer
     * walk, appending one ride layout per line. It reads segments on both sides of segmentIndex
     * and leaves segmentIndex on the last underground segment used, so the caller's loop continues
     * after it.
     */
    private LinearLayout createUndergroundLayout(final Parcelable[] route) {
        final PublicTransportRouteSegment segment = (PublicTransportRouteSegment) route[segmentIndex];
        // Верхняя часть маршрута за счет слоя сегмента автобуса
        final LinearLayout segmentLayout = inflateSegmentLayout(R.id.route_info_transport_layout);
        // Each line's ride layout is appended here, in travel order.
        final LinearLayout timetableLayout = (LinearLayout) segmentLayout.findViewById(R.id.route_info_transport_layout_parrent);
        final int segmentsLength = route.length;

        // Ветки метро, соединенные переходами, выводятся в одном слое
        do {
            final PublicTransportRouteSegment undergroundSegment = (PublicTransportRouteSegment) route[segmentIndex];
            final int undergroundDuration = undergroundSegment.getDuration();
            final RouteIconHolder routeIcon;
            // Если раздел, то предыдущий сегмент - пеший
            if (((PublicTransportRouteSegment) route[segmentIndex - 1]).getKind() == 3) {
                final PublicTransportRouteSegment walkSegment = (PublicTransportRouteSegment) route[segmentIndex - 2];
                final PublicTransportRouteSegment pedestrianSegment = (PublicTransportRouteSegment) route[segmentIndex - 1];

                // Прибавляем время перехода к сегменту
                undergroundSegment.setDuration(undergroundSegment.getDuration() + pedestrianSegment.getDuration());

                routeIcon = new RouteIconHolder(
                        this,
                        createBranchBitmap(
                                undergroundSegment.getLineColor(),
                                walkSegment.getLineColor(),
                                true
                        ),
                        48,
                        true
                );
            } else {
                // A line not preceded by a transfer gets a plain station icon.
                routeIcon = new RouteIconHolder(this, createStationBitmap(undergroundSegment.getLineColor(), false, undergroundSegment.getTransportType()), 48, false);
            }

            final PublicTransportRouteSegment nextSegment = (PublicTransportRouteSegment) route[segmentIndex + 1];
            // The chain ends unless the next segment is a kind 3 walk followed by another
            // underground segment; the end icon is then a flipped station marker, and the method
            // returns with segmentIndex still on this segment.
            if (nextSegment.getKind() != 3 || segmentIndex + 2 >= segmentsLength
                    || ((PublicTransportRouteSegment) route[segmentIndex + 2]).getTransportType() != TransportType.UNDERGROUND) {
                timetableLayout.addView(createTransportSegmentLayout(undergroundSegment, routeIcon,
                                                                     new RouteIconHolder(this, createStationBitmap(undergroundSegment.getLineColor(), true, undergroundSegment.getTransportType()), 48, false)));
                // Restores the stored duration, so the transfer time is shown but not kept: a
                // 300000 ms ride after a 120000 ms transfer displays 7 min and keeps 300000.
                undergroundSegment.setDuration(undergroundDuration);
                return segmentLayout;
            }

            // Another line follows, so the end icon is a branch toward the next line's color.
            PublicTransportRouteSegment nextUndergroundSegment = (PublicTransportRouteSegment) route[segmentIndex + 2];
            timetableLayout.addView(createTransportSegmentLayout(undergroundSegment, routeIcon,
                                                                 new RouteIconHolder(
                                                                         this,
                                                                         createBranchBitmap(
                                                                                 undergroundSegment.getLineColor(),
                                                                                 nextUndergroundSegment.getLineColor(),
                                                                                 false
                                                                         ),
                                                                         80,
                                                                         true
                                                                 )));
            undergroundSegment.setDuration(undergroundDuration);
            // Skips the transfer walk and lands on the next underground segment; the checks above
            // keep it inside the array.
            segmentIndex += 2;
        } while (segmentIndex < route.length);
        return segmentLayout;
    }


    /**
     * Sets the segment's color to black, which createTransportSegmentLayout then uses for every
     * drawn line, and rewrites the segment text into the vehicle list shown as the route number.
     */
    private LinearLayout createBusLayout(final PublicTransportRouteSegment segment) {
        final int segmentColor = Color.BLACK;

        segment.setColor(segmentColor);

        final LinearLayout segmentLayout = inflateSegmentLayout(R.id.route_info_transport_layout);

        StringBuilder builder = new StringBuilder();
        // Список транспорта
        Map<String, StringBuilder> stringBuilderMap = new HashMap<String, StringBuilder>();

        List<MTTransport> transports = segment.getTransports();
        if (transports != null && transports.size() > 0) {

            for (MTTransport t : transports) {
                // Groups titles by transport kind: bus "5", bus "12" and tramway "3" give the
                // entries bus to "5, 12" and tramway to "3".
                if (stringBuilderMap.containsKey(t.kind)) {
                    stringBuilderMap.get(t.kind).append(", ").append(t.title);
                } else {
                    stringBuilderMap.put(t.kind, new StringBuilder(t.title));
                }
            }

            // Kinds come out in HashMap iteration order, not input order, and each becomes one
            // line made of its label, ": " and its titles.
            String[] columns = stringBuilderMap.keySet().toArray(new String[0]);
            int i = 0, len = columns.length;
            for (String s : columns) {
                // Kinds other than the four listed get no label, only the colon and titles.
                if (s.equals("bus")) {
                    builder.append(getString(R.string.bus));
                } else if (s.equals("tramway")) {
                    builder.append(getString(R.string.tram));
                } else if (s.equals("trolleybus")) {
                    builder.append(getString(R.string.trolley));
                } else if (s.equals("minibus")) {
                    builder.append(getString(R.string.minibus));
                }
                builder.append(": ").append(stringBuilderMap.get(s));
                // Adds a newline after every entry but the last: with two kinds, i is 0 and then 1
                // against len - 1 = 1, so only the first gets one.
                if (i++ < len - 1) {
                    builder.append('\n');
                }
            }
        } else {
            // Without a transport list, the segment's own text is kept.
            builder.append(segment.getText());
        }
        // The built text replaces the segment's getText() value; createTransportSegmentLayout then
        // shows it as the route number.
        segment.setText(builder.toString());

        ((LinearLayout) segmentLayout.findViewById(R.id.route_info_transport_layout_parrent)).addView(createTransportSegmentLayout(segment, new RouteIconHolder(this, createStationBitmap(segmentColor, false, segment.getTransportType()), 80, false),
                                                             new RouteIconHolder(this, createStationBitmap(segmentColor, true, segment.getTransportType()), 48, false)));

        return segmentLayout;
    }

    /**
     * Повторяющийся блок, вертикальная линия, соединяющая названия остановок и интервалы времени
     *
     * @return битмап повторяющегося блока
     */
    public Bitmap createBackgroundBitmap(final int color) {
        Log.d("routeDetails", "getBitmapBackGround: " + color);
        final int size = iconSize;
        final int minLineWidth = lineWidth;

        final Bitmap bitmap = Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();

        paint.setStrokeWidth(minLineWidth);
        paint.setAntiAlias(false);
        paint.setColor(color);
        // Центральная линия
        canvas.drawLine(size >> 1, 0, size >> 1, 1, paint);

        return bitmap;
    }

    /**
     * Stop marker: a filled dot of radius 3 px, not scaled by density, widened by the stroke and
     * centered in an iconSize square.
     */
    public Bitmap createCircleBitmap(int color) {
        final int size = iconSize;
        final int minLineWidth = lineWidth;
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(minLineWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        canvas.drawCircle((size >> 1), (size >> 1), 3, paint);
        return bitmap;
    }

    /**
     * Создание ветки метро
     *
     * @param upper     если нужно перевернуть ветку
     */
    private Bitmap createBranchBitmap(final int fromColor, final int toColor, final boolean upper) {
        final int size = iconSize;
        final int minLineWidth = lineWidth;

        final Paint paint = new Paint();

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        if (upper) {
            // The flip maps y to size - y, so the same drawing serves both ends of a transfer.
            final Matrix mx = new Matrix();
            mx.setScale(1, -1);
            mx.postTranslate(0, size);
            canvas.setMatrix(mx);
        }
        // The shift applies after the subtraction: (int)(36 * 0.8 - 4) is 24, halved to 12.
        final int r = (int) (size * 0.8f - minLineWidth) >> 1;

        final int stopYStart = 0;

        paint.setStrokeWidth(minLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        final int lineSeparator = size / 3;

        paint.setShader(null);
        paint.setColor(fromColor);
        paint.setAntiAlias(true);
        paint.setAntiAlias(false);
        // The gradient starts where the side lines end and runs past the bitmap's bottom to size +
        // 10, so only part of the fade to toColor is visible.
        paint.setShader(createGradientShader(fromColor, toColor, stopYStart + lineWidth + r * 2, size + 10));
        // Пересекающиеся линии
        canvas.drawLine(lineSeparator, size, lineSeparator, stopYStart + lineWidth + r * 2, paint);
        canvas.drawLine(size - lineSeparator, size, size - lineSeparator, stopYStart + lineWidth + r * 2, paint);

        paint.setShader(null);
        paint.setColor(fromColor);
        paint.setAntiAlias(true);
        canvas.drawArc(new RectF((size >> 1) - r, (size >> 1) - r, (size >> 1) + r, (size >> 1) + r), 110, 315, false, paint);

        paint.setAntiAlias(false);
        // Центральная линия
        canvas.drawLine(size >> 1, stopYStart, size >> 1, size - (stopYStart + r + lineWidth) * 2 + lineWidth, paint);
        return bitmap;
    }

    /**
     * Создание маркера станции метро с иконкой линии
     */
    private Bitmap createStationBitmap(final int color, final boolean upper, TransportType type) {
        final int size = iconSize;
        final int minLineWidth = lineWidth;

        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(minLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        // The cast binds before the minus and the shift after it: at size 36 and width 4, r is (36
        // - 4) >> 1 = 16 for the start marker and (28 - 4) >> 1 = 12 for the end marker.
        final int r = (int) ((upper ? (size * 0.8f) : (float) size)) - minLineWidth >> 1;
        if (upper) {
            final Matrix mx = new Matrix();
            mx.setScale(1, -1);
            mx.postTranslate(0, size);
            canvas.setMatrix(mx);
        } else {
            switch (type) {
                case BUS:
                case MINIBUS:
                case TRAM:
                case TROLLEY:
                    // The drawable is drawn at its own size from the top-left corner, under the
                    // ring.
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bus), 0, 0, paint);
                    break;
                case UNDERGROUND:
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.metro), 0, 0, paint);
                    break;
            }

        }
        canvas.drawCircle(size >> 1, size >> 1, r, paint);

        paint.setAntiAlias(false);
        // Центральная линия
        canvas.drawLine(size >> 1, (r * 2) + minLineWidth, size >> 1, size, paint);
        return bitmap;

    }

    private int roundDistance(final int distance) {
        return distance > 100 ? Math.round(distance / 100f) * 100 : distance;
    }

    /**
     * Форматирование длительности
     */
    private String formatDuration(int duration) {
        // Input is in milliseconds, and integer division drops the leftover milliseconds before
        // hours and rounded minutes are split: 5400000 ms gives 1 h and 30 min.
        duration /= 1000;
        int h = duration / 3600;
        int m = Math.round((duration - h * 3600) / 60.0f);

        // Rides under 30 s round to 0 min and are shown as 1 min instead.
        if (h == 0 && m == 0) {
            m = 1;
        }
        return (h == 0) ? String.format(getString(R.string.min), m)
                : String.format(getString(R.string.hour), h) + String.format(getString(R.string.min), m);
    }

    /**
     * Создание слоя названия станции
     */
    private LinearLayout createStopLayout(final String stopName, final int segmentColor) {
        // The stop template's route_info_bus_number view holds the stop name, and the marker and
        // connector take the ride's color.
        final LinearLayout stopLayout = inflateSegmentLayout(R.id.route_info_stop_name_layout);
        final LinearLayout lineStop = (LinearLayout) stopLayout.findViewById(R.id.route_info_stop_line);
        final ImageView markerView = (ImageView) stopLayout.findViewById(R.id.route_info_stop_marker);
        final TextView stopNameView = (TextView) stopLayout.findViewById(R.id.route_info_bus_number);
        stopNameView.setVisibility(View.VISIBLE);
        stopNameView.setText(stopName);

        markerView.setImageBitmap(createCircleBitmap(segmentColor));
        lineStop.setBackgroundDrawable(new BitmapDrawable(getResources(), createBackgroundBitmap(segmentColor)));

        return stopLayout;
    }

    @Override
    public void onClick(final View view) {
        // A tap on a step returns its index and closes the activity; a tap on a stop-count row
        // toggles its stop list; other views are ignored.
        if (segmentIndexByView.containsKey(view)) {
            final Integer index = segmentIndexByView.get(view);
            MapApplication.sendEvent("route.switch-route-steps",
                                     new HashMap<String, String>() {{
                                         put("source", "details");
                                     }});
            // The result intent reuses the launching intent's action.
            final Intent intent = new Intent(getIntent().getAction());
            intent.putExtra(EXTRA_RESULT_ROUTE_INDEX_RETURN, index);
            setResult(RESULT_OK, intent);
            finish();
            Log.w("***", " index  = " + index);
        } else if (expandToggles.containsKey(view)) {
            final View v = expandToggles.get(view);
            final ImageView arrowView = (ImageView) view.findViewById(R.id.route_info_map_arrow_view);
            // Any state other than VISIBLE counts as hidden, so the first tap shows the list and
            // changes the arrow image.
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
                arrowView.setImageResource(2130838042);
            } else {
                v.setVisibility(View.GONE);
                arrowView.setImageResource(2130838043);
            }
        }
    }

    /**
     * Destroys both geocoders and nulls the fields, so a later stop does not destroy them again.
     */
    @Override public void onStop() {
        super.onStop();
        if (reverseGeoCoder != null) {
            reverseGeoCoder.destroy();
            reverseGeoCoder = null;
        }
        if (endReverseGeoCoder != null) {
            endReverseGeoCoder.destroy();
            endReverseGeoCoder = null;
        }
    }
}
