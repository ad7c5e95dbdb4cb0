/*
 * Balloon shown for a user point on the map, built from a layout that adds a subtitle and a
 * details area to the base title. initViews fills the base class's container and text view, which
 * setText then measures to set a minimum width. setText and setTexts collapse the details area,
 * while setDescription expands it and asks for a redraw. A description therefore has to be set
 * after the title to stay visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class UserPointBalloonItem extends BalloonItem {
    View detailsView;
    TextView subtitleView;
    TextView descriptionView;
    Context context;

    public UserPointBalloonItem(Context context, GeoPoint geoPoint) {
        super(context, geoPoint);
        this.context = context;
    }

    // inflates the balloon layout and binds its views
    @Override
    protected void initViews(Context context) {
        // The container and text view come from the base class; setText reads the text view, so
        // this must run before any text is set.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.user_points_balloon, null);
        textView = (TextView) container.findViewById(R.id.old_title);
        detailsView = container.findViewById(R.id.details);
        descriptionView = (TextView) container.findViewById(R.id.description);
        subtitleView = (TextView) container.findViewById(R.id.subtitle);
    }

    @Override
    public void setText(CharSequence text) {
        detailsView.setVisibility(View.GONE);
        if (text != null) {
            // Splitting on spaces with limit -1 keeps empty pieces, so split[0] exists even for
            // empty text.
            String[] split = text.toString().split(" ", -1);
            String longestString = split[0];
            for (String s : split) {
                // Only a strictly longer word replaces the current one. In "Road works ahead",
                // "works" replaces "Road", and "ahead", the same length, does not replace "works".
                if (s.length() > longestString.length()) {
                    longestString = s;
                }
            }
            // The widest word, cut to 21 characters, sets the minimum width, so the balloon is at
            // least as wide as that word.
            if (longestString.length() > 21) {
                longestString = longestString.substring(0, 21);
            }

            Paint paint = new Paint();
            paint.setTextSize(textView.getTextSize());
            paint.setTypeface(textView.getTypeface());
            // The word is measured with the title view's own text size and typeface, plus 10
            // pixels of padding on each side.
            float frame = paint.measureText(longestString) + 10 * 2;
            textView.setMinimumWidth((int) frame);
        }
        super.setText(text);
    }

    public void setTexts(CharSequence title, CharSequence subtitle) {
        detailsView.setVisibility(View.GONE);
        subtitleView.setText(subtitle);
        // The subtitle is set first; setText then hides the details again and sizes the balloon
        // from the title.
        setText(title);
    }

    public void setDescription(String text) {
        detailsView.setVisibility(View.VISIBLE);
        descriptionView.setText(text);
        setNeedsRedraw(true);
    }
}
