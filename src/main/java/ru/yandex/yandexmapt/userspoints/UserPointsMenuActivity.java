/*
 * Shows a screen where the user turns user points on or off and chooses categories in a
 * multi-choice list. The toggle's state is stored in the default shared preferences under a
 * visibility key and passed to the categories adapter as its auto-apply flag. The overlay object
 * created in onCreate is handed to the adapter and asked to save its visibility each time the
 * screen pauses.
 */
package ru.yandex.yandexmapt.userspoints;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.UserPointOverlay;
import unnamed.UserPointsCategoriesAdapter;

/**
 * Диалог настройки отображения юзерпоинтов.
 */

public class UserPointsMenuActivity extends MetricaActivity {
    private ListView listView;
    UserPointsCategoriesAdapter adapter;
    private UserPointOverlay loader;
    private ToggleButton toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_points_menu);

        listView = (ListView) findViewById(R.id.categories);

        loader = new UserPointOverlay(UserPointsMenuActivity.this);

        toggle = (ToggleButton) findViewById(R.id.toggle_visibility);
        // With no stored value the default is true, so user points start out visible.
        boolean on = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("ru.yandex.yandexmapt.USERPOINTS_VISIBILITY", true);
        toggle.setChecked(on);
        // The listener is attached only after setChecked, so the initial restore does not fire it;
        // firing it then would reach the adapter while that field is still null.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressWarnings("serial")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final String stateString = isChecked ? "on" : "off";
                // The anonymous HashMap subclass is Serializable without a serialVersionUID, which
                // is why the listener method carries @SuppressWarnings("serial"). The event
                // carries the new state as "on" or "off".
                MapApplication.sendEvent("layers.set-road-alerts", new HashMap<String,String>(){{put("state", stateString);}});

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    UserPointsMenuActivity.this).edit();
                // commit writes the preference synchronously, so the new value is on disk before
                // the adapter is updated.
                editor.putBoolean("ru.yandex.yandexmapt.USERPOINTS_VISIBILITY", isChecked).commit();
                adapter.setAutoApply(isChecked);
                // The list rows are redrawn so they reflect the new auto-apply state.
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new UserPointsCategoriesAdapter(this, loader, toggle);
        // This step is needed because the restored toggle state never passes through the listener.
        adapter.setAutoApply(toggle.isChecked());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving in onPause persists the category choices whenever the screen leaves the
        // foreground, not only when it is destroyed.
        loader.saveVisibility();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false suppresses the search UI on this screen.
        return false;
    }
}
