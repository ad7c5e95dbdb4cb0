/*
 * List adapter for the category picker. Each row shows a category's icon and title from the
 * UserPointOverlay, plus a checkbox tied to that category's visibility. Clicking the checkbox or
 * anywhere on the row sets the category's visibility. When auto-apply is off, the click also
 * clicks the supplied toggle button. Either path then sends an event through
 * MapApplication.sendEvent, keyed by the category's name. The row count and items are read
 * straight from the overlay's category list, so the adapter keeps no copy of its own.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;

/**
 * Собсно адаптер и работа с чекбоксами.
 */
public class UserPointsCategoriesAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;

    UserPointOverlay layers;

    ToggleButton toggleButton;

    /**
     * When true, each checkbox shows the category's current visibility and the toggle button is
     * left alone. When false, every row is bound unchecked and each change clicks the toggle
     * button.
     */
    boolean autoApply;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public UserPointsCategoriesAdapter(Context context, UserPointOverlay layers, ToggleButton toggleButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layers = layers;
        this.toggleButton = toggleButton;
    }

    @Override
    public int getCount() {
        // Zero when there is no overlay or the overlay has no category list yet.
        return layers != null && layers.getCategoryList() != null ? layers.getCategoryList().size() : 0;
    }

    public UserPointsCategoryOverlay getItemAt(int position) {
        // Returns null instead of throwing for a missing list or a position past its end. getItem
        // goes through this check, but getView calls getCategory directly.
        return layers != null && layers.getCategoryList() != null && position < layers.getCategoryList().size() ?
            layers.getCategory(position) : null;
    }

    public void setAutoApply(boolean value) {
        this.autoApply = value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one. Otherwise the row is inflated without a
        // parent, so the list supplies its layout params.
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.user_points_categories_item, null);
        } else {
            view = convertView;
        }

        final UserPointsCategoryOverlay category = layers.getCategory(position);
        if (category != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            imageView.setImageDrawable(category.getIcon());
            titleView.setText(category.getTitle());
            if (autoApply) {
                checkbox.setChecked(category.isVisible());
            } else {
                checkbox.setChecked(false);
            }

            // Both listeners are set on every bind with a non-null category, replacing those a
            // recycled row kept from an earlier position.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled itself, so
                    // isChecked returns the new state.
                    UserPointsCategoryOverlay clickedCategory = layers.getCategory(position);
                    clickedCategory.setVisible(checkbox.isChecked());
                    if (!autoApply) {
                        toggleButton.performClick();
                    }
                    boolean checked = checkbox.isChecked();
                    updateAlert(clickedCategory, checked);
                }
            });

            // выбор категории по клику на вьюшке
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPointsCategoryOverlay clickedCategory = layers.getCategory(position);
                    // кликнулись на вью - тыкнем чекбокс
                    // при этом обновляем значение галки в мапе и вручную
                    checkbox.setChecked(!checkbox.isChecked());
                    // From here on the row listener repeats the checkbox listener's steps with the
                    // state it just toggled.
                    clickedCategory.setVisible(checkbox.isChecked());
                    if (!autoApply) {
                        toggleButton.performClick();
                    }
                    boolean checked = checkbox.isChecked();
                    updateAlert(clickedCategory, checked);
                }
            });
        }

        return view;
    }

    /**
     * Maps the enum to the index of its name in UserPointsCategoryOverlay's name table. It then
     * sends one event whose single parameter is that name, with StateStrings.toOnOff(checked) as
     * the value. For example, SPEED_CAMERAS sends the key "speed camera", and UNKNOWN falls to the
     * default with an empty key.
     */
    final void updateAlert(UserPointsCategoryOverlay clickedCategory, boolean checked) {
        String category;
        switch (clickedCategory.getCategory()) {
            case DTP:
                category = UserPointsCategoryOverlay.getCategoryName(0);
                break;
            case ROAD_WORKS:
                category = UserPointsCategoryOverlay.getCategoryName(1);
                break;
            case SPEED_CAMERAS:
                category = UserPointsCategoryOverlay.getCategoryName(2);
                break;
            case OTHERS:
                category = UserPointsCategoryOverlay.getCategoryName(3);
                break;
            case CLOSURE:
                category = UserPointsCategoryOverlay.getCategoryName(4);
                break;
            case BRIDGES:
                category = UserPointsCategoryOverlay.getCategoryName(5);
                break;
            case SPEECH_BUBBLES:
                category = UserPointsCategoryOverlay.getCategoryName(6);
                break;
            default:
                category = "";
                break;
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put(category, StateStrings.toOnOff(checked));
        MapApplication.sendEvent("layers.set-alert-categories", params);
    }
}
