/*
 * Fills an address card from the inherited address and optional house: a title, a postal-code
 * line, extra items, and, in CIS countries, a button that opens a web form for suggesting edits.
 * showHouses opens HousesListActivity directly when the address already lists houses. Otherwise it
 * starts a street-buildings search in a small box around the point, and onResultReceived then
 * updates the search and opens the list or shows a toast. The GeoSearcher is created lazily and
 * destroyed in onPause. The cancelled flag, set when the progress dialog is cancelled, makes late
 * results be ignored.
 */
package ru.yandex.yandexmapt.search.cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.WebActivity;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.HousesListActivity;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.protocol.GeoSearcher;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

import unnamed.PoiInfoItem;
import unnamed.SearchListener2;
import unnamed.MapUiUtils;

public class AddressCardFragment extends AbstractCardFragment implements
    OnCancelListener, SearchListener2 {

  protected TextView button;
  public final static String ACTION_ADDRESS_CARD = "ru.yandex.yandexmapt.action.ADDRESS_CARD";

  /**
   * Created on the first searchAddress and released in onPause. While it is null, onResultReceived
   * drops results, so results arriving after a pause are lost.
   */
  private GeoSearcher searcher;
  /**
   * Reset at the start of each search and set by onCancel.
   */
  private boolean cancelled;

  @Override
  public void onPause() {
    super.onPause();
    if (searcher != null) {
      searcher.destroy();
      searcher = null;
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
  }

  @Override
  protected void refreshCard() {
    super.refreshCard();
    if (house != null) {
      searchNearbyOrganizations2();
    }
    // Title starts from the address line and text from the postal code. With a house, both get ",
    // " plus the house name: address line "Main St" and house "5" give the title "Main St, 5".
    StringBuffer title = new StringBuffer(address.getAddressLine());
    StringBuffer text = new StringBuffer(address.getPostalCode());
    if (house != null) {
      title.append(", ").append(house.getName());
      text.append(", ").append(house.getName());
    } else if (text == null || text.toString().equals("")) {
      text.append(address.getExtra()).append(", ").append(address.getAddressLine());
    }
    titleView = (TextView) container.findViewById(R.id.titleInCard);
    titleView.setText(title);

    if (house != null) {
      // Stored in tinyUrlItem so the item can be reached after it is added.
      PoiInfoItem tinyUrlView = new PoiInfoItem(getActivity(), 8, statusText, "", null);
      addItem(tinyUrlView, true, false);
      this.tinyUrlItem = tinyUrlView;
    }
    nameItem = new PoiInfoItem(getActivity(), 1, text.toString(), null, null);
    addItem(nameItem, interceptor == null, true);
    // Only a street without a selected house gets this extra item.
    if (house == null &&
        "street".equals(address.getType())) {
      PoiInfoItem addObject = new PoiInfoItem(getActivity(), 6, "", null, null);
      addItem(addObject, true, false);
    }
    if (MapUiUtils.isCisCountry(getActivity())) {
      ViewStub addButtonStub = (ViewStub) container.findViewById(R.id.addCommentStub);
      // The stub exists only until its first inflate. On later refreshes it is gone from the tree,
      // so the already inflated parent is looked up by addCommentStubFull.
      View addButtonViewParent = addButtonStub != null ? addButtonStub.inflate() : container.findViewById(R.id.addCommentStubFull);
      button = (Button) addButtonViewParent.findViewById(R.id.addCommentButton);
      button.setText(R.string.poi_card_suggest_edit);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Activity activity = getActivity();
          if (activity != null) {
            HashMap<String, String> aux = new HashMap<String, String>();
            if (address.getGeoPoint() != null) {
              // The geolocation is sent as longitude first: lon 37.6 and lat 55.7 give
              // "37.6,55.7".
              aux.put("geolocation", address.getGeoPoint().getLon() + "," + address.getGeoPoint().getLat());
            }
            WebActivity.startWithParams(activity,
                activity.getString(R.string.title_add_organization),
                "toponym-serp", "business_add", aux
            );
          }
          // Reported on every click, even when the fragment has no activity.
          MapApplication.reportEvent("place.add-organization");
        }

      });
    }
  }

  @Override
  protected void showHouses() {
    if (house == null) {
      // When houses are already known, the list opens at once; otherwise the houses are searched
      // first, and the list opens from onResultReceived.
      if (address.getHouses() != null && !address.getHouses().getHouses().isEmpty()) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HousesListActivity.class);
        intent.putExtra("search.query", search.getQuery());
        // Prefers the search's selected address over this card's address.
        if (search.getSelectedAddress() != null) {
          intent.putExtra("search.address.object", search.getSelectedAddress());
        } else {
          intent.putExtra("search.address.object", address);
        }
        intent.putExtra("search.obj", search);
        if (myLocation != null) {
          intent.putExtra("search.my.location", myLocation);
        }
        if (searchWindow != null) {
          intent.putExtra("search.window.object", searchWindow);
        }
        // Request code 114 is shared with the launch in onResultReceived.
        startActivityForResult(intent, 114);
      } else {
        searchAddress(address);
      }
    }
  }

  @Override
  public void onStartDownload(int type) {
  }

  private void searchAddress(Address addressToSearch) {
    // Cleared so that an earlier cancel does not make this search's results be ignored.
    cancelled = false;
    // The dialog is cancelable, with this fragment as its listener, so cancelling it calls
    // onCancel.
    pd = ProgressDialog.show(getActivity(), "", getResources().
            getString(R.string.search_in_progress), true, true, this);
    GeoPoint point = addressToSearch.getGeoPoint();
    // Builds a box of ±0.01 degrees around the point: lat 55.75 and lon 37.62 give sw (55.74,
    // 37.61) and ne (55.76, 37.63).
    GeoPoint sw = new GeoPoint(point.getLat() - 0.01, point.getLon() - 0.01);
    GeoPoint ne = new GeoPoint(point.getLat() + 0.01, point.getLon() + 0.01);

    SearchQuery queryObj = new SearchQuery(addressToSearch.getPostalCode(),
            point, new GeoPoint[]{sw, ne});
    if (searcher == null) {
      // A weak reference means the searcher does not keep this fragment from being
      // garbage-collected.
      searcher = new GeoSearcher(new WeakReference<SearchListener2>(this));
    }
    searcher.searchStreetBuildings(queryObj, searchWindow);
  }


  @Override
  public void onCancel(DialogInterface dialogInterface) {
    super.onCancel(dialogInterface);
    // Only marks the search as cancelled; the searcher keeps running, and onResultReceived
    // discards its result.
    cancelled = true;
  }

  @Override
  protected void shareCard() {
    super.handleMenuAction(new StringBuffer().append(" ").append(address.getAddressLine()).toString());
  }

  @Override
  protected Label createLabel() {
    if (house != null) {
      // With a house, the first Label string joins the address line and the house, and the second
      // joins extra and the house.
      String householdName = new StringBuffer(address.getAddressLine()).append(", ").append(house.getName()).toString();
      String name = new StringBuffer(address.getExtra()).append(", ").append(house.getName()).toString();
      return new Label(householdName, name, address.getGeoPoint());
    }

    String firstLine = address.getExtra();
    String secondLine = address.getAddressLine();

    StringBuffer name = new StringBuffer();
    // Extra is prepended only when it is non-empty and differs from the address line: "Moscow" and
    // "Tverskaya St" give "Moscow, Tverskaya St", and two equal values give just the line.
    if (firstLine != null && !firstLine.equals("") && !firstLine.equals(secondLine)) {
      name.append(firstLine).append(", ");
    }
    name.append(secondLine);

    return new Label(secondLine, name.toString(), address.getGeoPoint());
  }

  @Override
  protected void prepareIntent(Intent intent) {
    intent.putExtra("key.route.clear.search", true);
  }

  @Override
  public void onQueryChanged(SearchQuery query, boolean directed) {
    //no op
  }

  @Override
  public void onCleared() {
    showToast(R.string.no_results_found);
    dismissProgress();
  }

  @Override
  public void onResultReceived(SearchResult result, SearchQuery query) {
    // Queries of type 2 go to the parent's handler; all others follow the houses flow below.
    if (query.getType() == 2) {
      super.onResultReceived(result, query);
      return;
    }
    // Checks run in order: a released searcher, then a cancelled search, and only then is the
    // progress dismissed. A cancelled dialog has already closed itself.
    if (searcher == null) {
      Log.e("CardFragment", "Assert. geoSearcher = null");
      return;
    }
    if (cancelled) {
      Log.d("CardFragment", "onSearchResults()[searchCancelled]");
      return;
    }
    dismissProgress();
    if (search == null) {
      Log.e("CardFragment", "onSearchResults()[search == null]");
      return;
    }

    // The result is merged into the search for this address; the houses list opens only if the
    // selected address now has houses.
    search.updateResult(result, address);
    if (search.getSelectedAddress() != null && search.getSelectedAddress().getHouses() != null) {
      Intent intent = new Intent();
      intent.setClass(getActivity(), HousesListActivity.class);
      intent.putExtra("search.query", search.getQuery());
      intent.putExtra("search.address.object", search.getSelectedAddress());
      intent.putExtra("search.obj", search);
      // Unlike showHouses, these extras are put even when myLocation or searchWindow is null.
      intent.putExtra("search.my.location", myLocation);
      intent.putExtra("search.window.object", searchWindow);
      startActivityForResult(intent, 114);
    } else {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        Toast.makeText(activity, R.string.no_houses_for_selected_address, Toast.LENGTH_LONG).show();
      }
    }
  }
}
