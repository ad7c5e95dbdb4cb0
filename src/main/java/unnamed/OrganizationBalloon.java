/*
 * A map balloon that shows one organization's address, rating, working hours, open-now state and
 * tags. initViews inflates the balloon layout and caches each row view, and every setter below
 * writes to those cached views, so initViews must run before any of them. setOrganization fills
 * all rows from an Organization, reset returns the balloon to a blank placeholder state, and
 * setRating and setClosed both mark the balloon for redraw. The open flag is kept only through
 * setClosed, so isOpen reports whatever setClosed last stored.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.search.Organization;

public class OrganizationBalloon extends BalloonItemBase {

    private Context context;
    private TextView addressView;
    private View ratingContainer;
    private TextView ratingTextView;
    private RatingBar ratingBar;
    private TextView categoriesView;
    private TextView hoursView;
    private boolean open;
    private TextView openNowView;
    private TextView featuresView;

    public OrganizationBalloon(final Context mContext, final GeoPoint geoPoint) {
        super(mContext, geoPoint);
    }

    /**
     * Keeps the context because setRating and setOrganization later look up strings and format
     * hours with it. Display density falls back to 1 if the metrics can't be read.
     */
    @Override
    protected void initViews(final Context context) {
        this.context = context;

        final Resources res = context.getResources();
        try {
            density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            density = 1.0F;
        }
        // Inflated with no parent, so the root's XML layout parameters are not applied; the
        // container is owned and placed by the base class.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_balloon_org, null);
        icon = (ImageView) container.findViewById(R.id.balloon_icon);
        textView = (TextView) container.findViewById(R.id.balloon_title);
        addressView = (TextView) container.findViewById(R.id.balloon_address);
        ratingContainer = container.findViewById(R.id.balloon_rating_container);
        ratingTextView = (TextView) container.findViewById(R.id.balloon_rating);
        ratingBar = (RatingBar) container.findViewById(R.id.balloon_rating_bar);
        categoriesView = (TextView) container.findViewById(R.id.balloon_categories);
        hoursView = (TextView) container.findViewById(R.id.balloon_hours);
        openNowView = (TextView) container.findViewById(R.id.balloon_open_now);
        featuresView = (TextView) container.findViewById(R.id.balloon_features);
    }

    /**
     * After reset this returns false, because reset calls setClosed(true).
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * A null address hides the row, and any non-null text, even empty text, shows it.
     */
    public void setAddress(final CharSequence address) {
        if (address != null) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        } else {
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the rating, hours-text, open-now and features rows, closes the balloon so the hours
     * row is hidden too, and restores the placeholder icon. The address row is left as it was.
     */
    public void reset() {
        setClosed(true);
        ratingContainer.setVisibility(View.GONE);
        categoriesView.setVisibility(View.GONE);
        openNowView.setVisibility(View.GONE);
        featuresView.setVisibility(View.GONE);
        setPlaceholderIcon();
    }

    public void setPlaceholderIcon() {
        setIconResource(R.drawable.default_yellow_ya);
        setAccessoryVisibility(View.GONE);
    }

    /**
     * The organization must not be null. The rating row is always shown here: an organization
     * without a rating gets a zero bar and the no-ratings text.
     */
    public void setOrganization(final Organization organization) {
        setClosed(!organization.isOpen());

        // Set rating
        if (organization.getRating() != null) {
            setRating(organization.getRating().getAverage(), organization.getRating().getVotes());
        } else {
            setRating(0, 0);
        }
        ratingContainer.setVisibility(View.VISIBLE);

        // Set categories
        if (organization.getHours() != null && organization.getHours().getAvailabilities().size() > 0) {
            categoriesView.setText(SearchOverlay.formatWorkingHours(context, organization.getHours()));
            categoriesView.setVisibility(View.VISIBLE);
        } else {
            categoriesView.setVisibility(View.GONE);
        }

        // Set open now
        if (organization.isOpen()) {
            openNowView.setVisibility(View.VISIBLE);
            openNowView.setText(R.string.open_now);
        } else {
            openNowView.setVisibility(View.GONE);
        }

        // Features
        if (organization.getTags() != null && organization.getTags().size() > 0) {
            featuresView.setText(SearchOverlay.formatCategories(organization));
            featuresView.setVisibility(View.VISIBLE);
        } else {
            featuresView.setVisibility(View.GONE);
        }
    }

    /**
     * A count above zero picks one of three vote phrases through pluralForm, passed in the order
     * n_votes_1, n_votes_5, n_votes_2_4. A count of zero or less shows the no-ratings text
     * whatever the value is.
     */
    public void setRating(final float value, final int count) {
        if (count > 0) {
            final String[] phrases = new String[]{
                    context.getResources().getString(R.string.n_votes_1, count),
                    context.getResources().getString(R.string.n_votes_5, count),
                    context.getResources().getString(R.string.n_votes_2_4, count),
            };

            ratingTextView.setText(MapUiUtils.pluralForm(phrases, count));
        } else {
            ratingTextView.setText(R.string.organization_no_ratings);
        }

        // The average is scaled into a fraction, so a value of 4 sets the bar to 0.8 and a value
        // of 5 sets it to 1.0.
        ratingBar.setRating(value / 5f);
        setNeedsRedraw(true);
    }

    /**
     * Passing true hides the hours row and passing false shows it. The stored open flag holds the
     * negation of the argument.
     */
    public void setClosed(final boolean value) {
        open = !value;
        if (value) {
            hoursView.setVisibility(View.GONE);
        } else {
            hoursView.setVisibility(View.VISIBLE);
        }
        setNeedsRedraw(true);
    }
}
