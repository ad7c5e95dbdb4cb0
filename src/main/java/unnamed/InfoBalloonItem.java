/*
 * Balloon for the user's location with a subtitle that can be toggled: initViews inflates the
 * location balloon layout into the view fields inherited from BalloonItemBase, and showContent and
 * hideContent change the subtitle's visibility and flag the balloon for redraw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class InfoBalloonItem extends BalloonItemBase {
    private TextView subtitleView;
    public InfoBalloonItem(Context context, GeoPoint point) {
        super(context, point);
    }

    @Override
    public void initViews(Context context) {
        Resources res = context.getResources();
        try {
            // Falls back to a density of 1.0 if reading the display metrics throws.
            this.density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            this.density = 1.0f;
        }
        this.container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_location_balloon_content, null);
        this.icon = (ImageView) this.container.findViewById(R.id.icon);
        this.textView = (TextView) this.container.findViewById(R.id.title);
        this.subtitleView = (TextView) this.container.findViewById(R.id.subtitle);
    }

    public void showContent() {
        this.subtitleView.setVisibility(View.VISIBLE);
        // Flags a redraw so the visibility change reaches the drawn balloon; hideContent does the
        // same.
        setNeedsRedraw(true);
    }
    public void hideContent() {
        this.subtitleView.setVisibility(View.GONE);
        setNeedsRedraw(true);
    }
}
