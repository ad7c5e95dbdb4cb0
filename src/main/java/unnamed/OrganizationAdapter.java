/*
 * Fills the shared result row for an organization found by search. The row shows title and region
 * lines, a highlighted look with a subtitle for checked organizations, the distance from the
 * adapter's point, a review count with a star rating, working hours and categories. Each optional
 * part is set both ways, shown or hidden, because rows are recycled and a view may still carry
 * another organization's state. The organization is stored as the click target's tag for the
 * shared listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.search.Organization;

public final class OrganizationAdapter extends ResultListAdapter {
	public OrganizationAdapter(Context context, List<Organization> organizations, View.OnClickListener clickListener, GeoPoint point) {
		super(context, organizations, clickListener, point);
	}

	@Override
	protected void bindItemView(View view, int position) {
		Organization organization = (Organization)getItem(position);

		((TextView)view.findViewById(R.id.name)).setText(organization.locality);
		((TextView)view.findViewById(R.id.address)).setText(organization.getRegion());

		TextView enterprise = (TextView)view.findViewById(R.id.enterprise);
		// Checked organizations get the enterprise background, a visible subtitle line and a
		// separator. The else branch restores the plain background colour, so a reused row loses
		// the highlight.
		if (organization.checked) {
			view.setBackgroundResource(R.drawable.enterprise_item_background);
			enterprise.setVisibility(View.VISIBLE);
			enterprise.setText(organization.getSubtitle());
			view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.result_item_background));
			enterprise.setVisibility(View.GONE);
			view.findViewById(R.id.separator).setVisibility(View.GONE);
		}
		
		TextView distanceView = (TextView)view.findViewById(R.id.distance);
		GeoPoint locationLL = point;
		// The organization's point is converted with toLL before measuring, while the adapter's
		// point is used as given.
		GeoPoint locationPoint = CoordConversion.toLL(organization.getPoint());
		if (locationLL == null || locationPoint == null) {
			distanceView.setVisibility(View.INVISIBLE);
		} else {
			// The distance is truncated to a whole number before formatting, e.g. 1234.9 becomes
			// 1234.
			long distance = (long)CoordConversion.getDistance(locationLL, locationPoint);
			distanceView.setText(MiscUtils.formatDistance(context, distance));
			distanceView.setVisibility(View.VISIBLE);
		}
		
		View organizationRating = view.findViewById(R.id.rating);
		// Without rating data the row shows zero reviews and zero stars.
		float ratingValue = 0;
		int reviews = 0;
		if (organization.getRating() != null) {
			reviews = organization.getRating().getVotes();
			ratingValue = organization.getRating().getAverage();
		}
		TextView ratingTextView = (TextView)organizationRating.findViewById(R.id.rating_text);
		RatingBar ratingStars = (RatingBar)organizationRating.findViewById(R.id.rating_stars);
		// With no votes the no-review text is shown; otherwise pluralForm chooses among the one,
		// few and many forms, each already formatted with the vote count.
		ratingTextView.setText(
				reviews == 0 ? context.getString(R.string.text_no_review_yet) :
				MapUiUtils.pluralForm(new String[] {
					context.getResources().getString(R.string.text_pl_one_review, reviews),
					context.getResources().getString(R.string.text_pl_few_reviews, reviews),
					context.getResources().getString(R.string.text_pl_many_reviews, reviews)}, 
					reviews));
		// The average is divided by 5 before it reaches the RatingBar, e.g. an average of 4 is
		// passed as 0.8.
		ratingStars.setRating(ratingValue / 5);

		TextView hoursView = (TextView)view.findViewById(R.id.hours);
		// Hours are only shown when at least one availability exists. Otherwise they are hidden,
		// because the views are recycled.
		if (organization.getHours() != null && organization.getHours().getAvailabilities().size() > 0) {
			hoursView.setText(SearchOverlay.formatWorkingHours(context, organization.getHours()));
			hoursView.setVisibility(View.VISIBLE);
		} else {
			hoursView.setVisibility(View.GONE);
		}
		
		TextView categoriesView = (TextView)view.findViewById(R.id.categories);
		if (organization.getTags() != null && organization.getTags().size() > 0) {
			categoriesView.setText(SearchOverlay.formatCategories(organization));
			categoriesView.setVisibility(View.VISIBLE);
		} else {
			categoriesView.setVisibility(View.GONE);
		}
		
		// The rating block is always made visible, even when it only says there are no reviews
		// yet.
		organizationRating.setVisibility(View.VISIBLE);
		
		View clickable = view.findViewById(R.id.click);
		clickable.setTag(organization);
		clickable.setOnClickListener(clickListener);
	}
}
