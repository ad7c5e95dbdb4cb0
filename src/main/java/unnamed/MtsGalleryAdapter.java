/*
 * Offers seven gallery items, positions 0 to 6, each an ImageView with MtsContact's icon for that
 * index, so the selected position is the contact's color index.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * The contact icon colors to choose from; the position is the color index of MtsContact.
 */
public class MtsGalleryAdapter extends BaseAdapter {
    private static final int COLOR_COUNT = 7;
    private final Activity activity;

    /**
     * The dialog is not kept; only the activity is, as the context for new image views.
     */
    public MtsGalleryAdapter(Dialog dialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return COLOR_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view only has its image swapped.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(activity);
        view.setImageResource(MtsContact.getIconRes(position));
        return view;
    }
}
