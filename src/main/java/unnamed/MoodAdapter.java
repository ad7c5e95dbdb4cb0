/*
 * Adapts a MatrixCursor of moods to list rows, each showing the mood name and the icon that
 * WChooseMoodActivity supplies for its id; row views are reused through a MoodHolder tag.
 */
package unnamed;

import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.yandex.yandexmapt.widgets.clubs.WChooseMoodActivity;

public class MoodAdapter extends BaseAdapter {

    private WChooseMoodActivity activity;
    private LayoutInflater inflater;
    private MatrixCursor cursor;

    public MoodAdapter(WChooseMoodActivity activity, MatrixCursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null cursor yields an empty list.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * The position serves as both item and id; the row's mood id is stored as the view id instead.
     */
    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        MoodHolder holder;

        // New views cache their child views in a MoodHolder tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.w_item_mood, null);
            holder = new MoodHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.text = (TextView) view.findViewById(R.id.text);

            view.setTag(holder);
        } else {
            holder = (MoodHolder) view.getTag();
        }

        // Column 0 is read as the mood id and column 1 as the name, so the cursor must use that
        // column order.
        cursor.moveToPosition(pos);
        int id = cursor.getInt(0);
        view.setId(id);
        holder.text.setText(cursor.getString(1));

        Drawable drawable = WChooseMoodActivity.getMoodIconDrawable(activity, id);
        // When no icon exists for the id, the image view is left unchanged.
        if (drawable != null) {
            holder.icon.setImageDrawable(drawable);
        }

        return view;
    }

}
