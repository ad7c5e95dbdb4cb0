/*
 * Looks up the child views of one inflated feedback layout once, in the constructor, and keeps
 * them in public fields. Callers can then fill them without repeating findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

public class FeedbackViewHolder {
    public ImageView iconView;
    public View headerView;
    public TextView titleText;
    public TextView subtitleText;
    public TextView infoText;
    public RatingBar ratingBar;
    public RadioGroup ratingGroup;
    public RadioButton firstRadio;
    public RadioButton secondRadio;
    public TextView descriptionText;

    public FeedbackViewHolder(View view) {
        this.headerView = view.findViewById(R.id.header_place);
        this.titleText = ((TextView) view.findViewById(R.id.title));
        this.subtitleText = ((TextView) view.findViewById(R.id.routing_duration));
        this.infoText = ((TextView) view.findViewById(R.id.company_info));
        this.ratingBar = ((RatingBar) view.findViewById(R.id.stars));
        this.ratingGroup = ((RadioGroup) view.findViewById(R.id.feedback_type));
        // Both radio buttons are searched only inside ratingGroup, so the layout must contain the
        // feedback_type group or this line throws NullPointerException.
        this.firstRadio = ((RadioButton) this.ratingGroup.findViewById(R.id.feedback_radio));
        this.secondRadio = ((RadioButton) this.ratingGroup.findViewById(R.id.feedback_smile_radio));
        this.descriptionText = ((TextView) view.findViewById(R.id.text_view));
        this.iconView = ((ImageView) view.findViewById(R.id.icon));
    }
}
