/*
 * Card fragment for a single arbitrary place, built on AbstractCardFragment's hooks. The isMyPlace
 * flag, fixed in onCreate, changes several of these hooks: it disables the favorites button,
 * selects the heading text, drops the hide-on-map button, alters the share text and skips the
 * route-clear extra. requestStreetView fills the card with a status row, a name row and a
 * coordinates row. In CIS countries it also adds a button that opens a web page with the point's
 * coordinates. Clicking the hide button finishes the hosting activity with a HIDE_LOCATION intent
 * and RESULT_OK.
 */
package ru.yandex.yandexmapt.whatshere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.WebActivity;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.labels.Label;

import unnamed.LabelCursorAdapter;
import unnamed.MapDiagnostics;
import unnamed.PoiInfoItem;
import unnamed.SetTextRunnable;
import unnamed.MapUiUtils;

/**
 * "карточка" для отображения информации о произвольном месте - точки поиска построения маршрута, точки "что здесь?"
 *
 */
public class WhatsHereCardFragment extends AbstractCardFragment{
    public static final int ARG_PROPERTY_FLAG = 1;
    public static final int ARG_INIT_FROM_MAP = 2;
    /** значение - точка является "домом" или "работой" */
    public static final String KEY_MY_PLACE = "location.card.my.place";

    private boolean isMyPlace;
    protected TextView hideButton;
    protected TextView addPlaceButton;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // After recreation the flag comes from the saved state; otherwise it comes from the
        // fragment arguments, defaulting to false.
        if (savedState != null) {
            isMyPlace = savedState.getBoolean(KEY_MY_PLACE);
        } else {
            isMyPlace = getArguments().getBoolean(KEY_MY_PLACE, false);
        }
    }

    @Override
    protected void refreshCard () {
        super.refreshCard();
        FragmentActivity act = getActivity();
        // The nearby search runs only while the fragment is attached (act is non-null) and a
        // network is available. hasSmsApp below runs in every case.
        if (act != null && MapDiagnostics.isNetworkAvailable(act)) {
            searchNearbyOrganizations2();
        }

        hasSmsApp();
    }

    @Override
    public void setButtons(View addToFavoritesButton, View addToRouteButton,
                           View whatIsHereButton) {
        super.setButtons(addToFavoritesButton, addToRouteButton, whatIsHereButton);
        // The favorites button is disabled only for a flagged place, and only when one was
        // actually passed in.
        if (isMyPlace && addToFavoritesButton != null) {
            addToFavoritesButton.setEnabled(false);
        }
    }

    protected void hasSmsApp() {
        // The same view id is used for the heading text and for titleView, so applyGeoCodeTitle
        // later overwrites this heading with the geocode title.
        TextView texViews = (TextView) container.findViewById(2131624340);

        if (isMyPlace) {
            texViews.setText(getString(2131296469));
        } else {
            texViews.setText (getString(2131296766));
        }

        texViews.setVisibility(View.VISIBLE);
        titleView = (TextView) container.findViewById(2131624340);
    }

    @Override
    protected boolean applyGeoCodeTitle() {
        boolean result = super.applyGeoCodeTitle();
        Activity activity = getActivity();
        if (activity!=null && result && titleView != null) {
            final String title = geoCode.getTitle();
            // The text is posted through runOnUiThread so the TextView is changed on the UI
            // thread, whichever thread calls this method.
            activity.runOnUiThread(new SetTextRunnable(titleView, title));
        }
        return result;
    }

    @Override
    protected void requestStreetView() {
        super.requestStreetView();
        // 1. получаем координаты
        String geo = MapUiUtils.formatCoordinates(getActivity(), address.getGeoPoint());
        // 2. пытаемся получить их как Title
        String title = address.getLocality();
        // An empty locality is replaced by the formatted coordinates, both for the title and in
        // address.locality itself, so later readers of the address see the coordinates.
        if (title == null || title.equals("")) {
            address.locality = geo;
            title = geo;
        }

        PoiInfoItem tinyUrlItem = new PoiInfoItem (getActivity(), 8, statusText, "", null);
        addItem(tinyUrlItem, true, false);
        this.tinyUrlItem = tinyUrlItem;

        StringBuffer titleBuffer = new StringBuffer();
        if (title!= null && !title.equals("")) {
            titleBuffer.append(title);
        }

        PoiInfoItem nameItem = new PoiInfoItem(getActivity(), 1, titleBuffer.toString(), null, null);
        addItem(nameItem, true, true);

        this.nameItem = nameItem;

        PoiInfoItem geoCoordsItem = new PoiInfoItem(getActivity(), 7, geo, null, null);
        addItem(geoCoordsItem, false, true);

        if (MapUiUtils.isCisCountry(getActivity())) {
            // Добавить организацию
            View vs = container.findViewById(2131624330);
            // On the first call the ViewStub is inflated. Once it has been inflated the stub id no
            // longer resolves, so the already inflated layout is looked up instead.
            View v = vs != null ? ((ViewStub) vs).inflate() : container.findViewById(2131624320);
            addPlaceButton = (Button) v.findViewById(2131624321);
            addPlaceButton.setText(2131296523);
            addPlaceButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        if (address.getGeoPoint() != null) {
                            // Coordinates are sent as longitude then latitude, for example
                            // "37.6,55.7".
                            params.put("geolocation", address.getGeoPoint().getLon() + "," + address.getGeoPoint().getLat());
                        }
                        WebActivity.startWithParams(activity, activity.getString(2131296565), "what-here-serp", "business_add", params);
                    }

                    MapApplication.reportEvent("place.add-organization");
                }
            });
        }

        // Скрыть на карте
        if (!isMyPlace) {
            // Only places not flagged as my place get a hide-on-map button; its clicks go to this
            // fragment's onClick.
            hideButton = (Button) ((ViewStub) container.findViewById(2131624331)).inflate().findViewById(2131624321);
            hideButton.setText(2131296813);
            hideButton.setOnClickListener(this);
        }
    }

    @Override
    protected void shareCard() {
        // The share text always starts with a space. The address part falls back from region to
        // formatted coordinates, and a geocode title overrides both. For example, with geoCode
        // present and title "Tverskaya 1", the text ends in ", Tverskaya 1"; an empty result adds
        // nothing.
        StringBuffer text = new StringBuffer(" ");

        if (isMyPlace) {
            text.append(getString(2131296633));
        } else {
            text.append(getString(2131296635));
        }
        String ad = address.getRegion();

        if (ad == null || ad.equals("")) {
            ad = MapUiUtils.formatCoordinates(getActivity(), address.getGeoPoint());
        }

        if (geoCode != null) {
            ad = geoCode.getTitle();
        }

        if(!TextUtils.isEmpty(ad)) {
            text.append (", ");
            text.append (ad);
        }

        super.handleMenuAction(text.toString());
    }

    @Override
    protected Label createLabel() {
        String name = "";
        String address = "";

        // Without a geocode, the label gets empty name and address strings but still carries the
        // point.
        if (geoCode != null) {
            name = geoCode.getTitle();
            address = geoCode.getDisplayName();
        }

        return new Label(name, address, this.address.getGeoPoint());
    }

    @Override
    protected void prepareIntent(Intent i) {
        if(!isMyPlace) {
            i.putExtra ("key.route.clear.whatshere", true);
        }
    }

    @Override
    protected Label getLabelForMenu () {
        Label targetLabel = null;

        // A nearby label is looked up only when a geocode exists; otherwise the menu gets null.
        if (geoCode != null) {
            Activity activity = getActivity();
            targetLabel = LabelCursorAdapter.findLabelNear(activity, geoCode.getGeoPoint().getLat(), geoCode.getGeoPoint().getLon());
        }

        return targetLabel;
    }

    @Override
    public void onClick(View v) {
        // The hide button ends the hosting activity with HIDE_LOCATION as the result intent; all
        // other clicks fall through to the base card.
        if (v == hideButton) {
            Intent intent = new Intent("ru.yandex.yandexmapt.action.HIDE_LOCATION");
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            super.onClick(v);
        }
    }

}
