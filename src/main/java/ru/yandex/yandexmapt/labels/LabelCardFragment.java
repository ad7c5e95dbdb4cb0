/*
 * A card fragment showing a saved label, which it takes from its arguments under KEY_LABEL when
 * attached. It fills in the base card's hooks with label-specific behaviour: button states,
 * showing the label on the map, building a route waypoint, filling card items, and sharing text.
 * Several hooks read fields not declared here (address, geoCode, container, nameItem), so they
 * come from AbstractCardFragment and must be set up by it before these methods run. onShow closes
 * the host activity if the label is no longer in the database.
 */
package ru.yandex.yandexmapt.labels;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;

import unnamed.LabelCursorAdapter;
import unnamed.MapUiUtils;
import unnamed.PoiInfoItem;
import unnamed.WaypointChangeInfo;

public class LabelCardFragment extends AbstractCardFragment {
    public static final String KEY_LABEL = "labels.label";

    private Label label;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The other methods dereference label without null checks, so the arguments must always
        // carry a Label under KEY_LABEL.
        this.label = getArguments().getParcelable(KEY_LABEL);
    }

    @Override
    public void setButtons(View b1, View b2, View b3) {
        super.setButtons(b1, b2, b3);
        // Помечаем, что плейсмарк уже добавлен
        b2.setSelected(true);

        // Label с visible = false нельзы показывать на карте
        if (!label.isVisible()) {
            b1.setEnabled(false);
        }
    }

    @Override
    public void onShow() {
        // Existence is checked by looking the label's id up through the content resolver on every
        // show.
        boolean exist =
                LabelCursorAdapter.getLabelById(getActivity().getContentResolver(), label.getDatabaseId()) != null;

        // Если карточка уже открыта, а закладка была удалена
        if (!exist) {
            getActivity().finish();
        }
    }

    @Override
    protected void prepareIntent(Intent intent) {
    }

    @Override
    protected Label getLabelForMenu() {
        return label;
    }

    @Override
    protected Label createLabel() {
        return null;
    }

    @Override
    protected void showOnMap(Address address) {
        // The address parameter is ignored; the whole label is parcelled to MapActivity, and
        // CLEAR_TOP brings an existing MapActivity forward, dropping activities above it.
        Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_LABEL");
        intent.setClass(getActivity(), MapActivity.class);
        intent.putExtra(KEY_LABEL, label);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected RouteWaypoint createRouteWaypoint() {
        // The waypoint takes its comment from the label name but its position from the inherited
        // address, not from the label.
        RouteWaypoint routeWaypoint = new RouteWaypoint(WaypointChangeInfo.WAYPOINT_REMOVED, 4);
        routeWaypoint.setComment(label.getName());
        routeWaypoint.setGeoPoint(address.getGeoPoint());
        return routeWaypoint;
    }

    @Override
    protected void requestStreetView() {
        super.requestStreetView();
        // Coordinates are formatted once and used both as the address fallback and as the separate
        // coordinates item.
        String coordinates = MapUiUtils.formatCoordinates(getActivity(), address.getGeoPoint());
        // With an organization the card shows organization items; otherwise it shows a single
        // address item.
        if (label.getOrganization() != null) {
            Organization org = label.getOrganization();
            ((TextView) container.findViewById(R.id.card_title)).setText(label.getName());
            addOrganizationItems(org);
        } else {
            ((TextView) container.findViewById(R.id.card_title)).setText(label.getName());
            String addressLine = address.getAddressLine();
            if (addressLine == null || addressLine.equals("")) {
                // Подставляем координаты вместо адреса
                address.setAddressLine(coordinates);
                addressLine = coordinates;
            }
            StringBuffer desc = new StringBuffer();
            // After the fallback this is false only when the formatted coordinates are themselves
            // empty, leaving the item text empty.
            if (addressLine != null && !addressLine.equals("")) {
                desc.append(addressLine);
            }
            PoiInfoItem addressItem = new PoiInfoItem(getActivity(), 1, desc.toString(), null, null);
            addItem(addressItem, true, true);
            // In the no-organization case the address item also becomes the card's nameItem.
            nameItem = addressItem;
        }

        // The coordinates item is added in both branches.
        PoiInfoItem geoItem = new PoiInfoItem(getActivity(), 7, coordinates, null, null);
        addItem(geoItem, false, true);
    }

    @Override
    protected void shareCard() {
        // Without an attached activity the coordinates could not be formatted, so sharing is
        // skipped.
        if (getActivity() == null) {
            return;
        }

        StringBuffer text = new StringBuffer(" ");
        text.append(label.getName()).append(", ");

        // This local shadows the inherited field, hence the explicit this.address below.
        String address = this.address.getExtra();

        if (address == null || address.equals("")) {
            address = MapUiUtils.formatCoordinates(getActivity(), this.address.getGeoPoint());
        }

        // A non-null geoCode wins over the extra or coordinates; e.g. name "Home", empty extra and
        // null geoCode gives " Home, " followed by the formatted coordinates.
        String addressText = geoCode != null ? geoCode.getTitle() : address;
        text.append(addressText);
        super.handleMenuAction(text.toString());
    }
}
