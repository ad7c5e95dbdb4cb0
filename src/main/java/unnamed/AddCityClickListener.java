/*
 * Handles the add-city button on the city search page: when the adapter holds a non-blank city
 * name, it reports an add-city event, shows the adding message and hides the button so it cannot
 * be pressed again.
 */
package unnamed;

import android.view.View;

import ru.yandex.yandexmapt.MapApplication;

class AddCityClickListener implements View.OnClickListener {
    final CityPagerAdapter outer;

    AddCityClickListener(CityPagerAdapter this$0) {
        outer = this$0;
    }

    @Override
    public void onClick(View v) {
        // cityName is set by CityPagerAdapter.showMessage; the trimmed name is what gets reported.
        String text = outer.cityName.trim();
        if (text.length() > 0) {
            MapApplication.sendEvent("download-maps.add-city", new AddCityParams(this, text));
            outer.messageView.setText(outer.context.getString(R.string.download_city_adding_message));
            outer.addButton.setVisibility(View.GONE);
        }
    }
}
