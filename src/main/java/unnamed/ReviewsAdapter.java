/*
 * Lists organization reviews in a card's list and handles expanding review text and like or
 * dislike voting. getView recycles rows through FeedbackViewHolder, and bindView fills them. Each
 * row's header and rating group carry the review as their tag, so the two listeners find it. A
 * header click opens the feedback URL or toggles comment and response text, then sends analytics.
 * Votes go through ReviewController at once when the fragment reports authorization. Otherwise the
 * vote is stored as a pending action and login starts. The selected review is kept out of the list
 * and bound through the static bind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.cards.OrganizationCardFragment;
import ru.yandex.yandexmapt.search.protocol.ReviewController;

public class ReviewsAdapter extends BaseAdapter {

    /**
     * Owning card fragment; the listeners reach its reviews list, address and authorization state
     * through static helpers on OrganizationCardFragment.
     */
    final OrganizationCardFragment fragment;

    private LayoutInflater inflater;

    /**
     * Review shown apart from the list; setSelectedReview and addReviews remove it from the listed
     * reviews.
     */
    private OrganizationReview selectedReview;

    private ReviewController controller;

    Context context;

    /**
     * Set on each row's header in bindView; the header's tag is the review bound to that row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            final OrganizationReview review = (OrganizationReview) view.getTag();
            // A review with feedback opens the feedback URL through an ACTION_VIEW intent instead
            // of toggling its text.
            if (review.getFeedback() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(review.getFeedback().getUrl()));
                context.startActivity(intent);
            }
            else {
                // Looked up inside the clicked header view, not the whole row.
                TextView descriptionText = (TextView) view.findViewById(R.id.review_description);
                // isEdited works as the expanded flag: when true, setCommentText shows the
                // response instead of the comment.
                review.setEdited(!review.isEdited());
                // Only collapsing adjusts the scroll position, since the row gets shorter.
                if (!review.isEdited()) {
                    int position = reviews.indexOf(review);
                    // Example: a review at index 3 gives position 5; if the last visible position
                    // is 8, it becomes 6, and the attached child for position 6 is kept at its
                    // current top.
                    position += 2;
                    if (position < OrganizationCardFragment.getReviewsList(fragment).getLastVisiblePosition()) {
                        position++;
                        View localView = OrganizationCardFragment.getReviewsList(fragment).getChildAt(position - OrganizationCardFragment.getReviewsList(fragment).getFirstVisiblePosition());
                        // Null when that position has no attached child, and then no scroll is
                        // requested.
                        if (localView != null) {
                            int top = localView.getTop();
                            OrganizationCardFragment.getReviewsList(fragment).scrollToPositionFromTop(position, top);
                        }
                    }
                    // Collapsing changes row height, so the info layout is re-measured: the next layout pass
                    // runs the fragment's global-layout listener, which recomputes the footer offset.
                    OrganizationCardFragment.getReviewsList(fragment).requestLayout();
                }
                setCommentText(descriptionText, review);
                notifyDataSetChanged();
            }
            // This event is sent after either branch, whether the feedback was opened or the text
            // toggled.
            final String reviewId = review.getReviewId();
            MapApplication.sendEvent("place.open-full-review", new HashMap<String, String>() {
                {
                    put("review_id", reviewId);
                    // For an Organization, category is the first alias and is left out when there
                    // are no aliases. For any other address, category, oid and advertisement are
                    // empty strings.
                    if (fragment.getAddress() instanceof Organization) {
                        Organization org = (Organization) fragment.getAddress();
                        if (org.getAliases().size() > 0) {
                            put("category", org.getAliases().get(0));
                        }
                        put("oid", org.getKey());
                        put("advertisement", String.valueOf(org.isChecked()));
                    } else {
                        put("category", "");
                        put("oid", "");
                        put("advertisement", "");
                    }
                    put("name", fragment.getAddress().getLocality());
                }
            });

        }
    };

    /**
     * Set on each row's rating group, whose tag is the review; bindView removes it while restoring
     * the check state, so only user changes reach it.
     */
    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, final int checkedId) {
            int rating;
            final String type;
            // A cleared group reports -1 and is ignored, which also stops the nested callbacks
            // from the clearCheck calls below.
            if (group.getCheckedRadioButtonId() != -1) {
                RadioButton isChecked = (RadioButton) group.findViewById(checkedId);
                final OrganizationReview activeReview = (OrganizationReview) group.getTag();
                // A change whose button ends up unchecked removes the vote: the group is cleared
                // and rating 2 is used.
                if (!isChecked.isChecked()) {
                    group.clearCheck();
                    rating = 2;
                    type = "";
                }
                else if (checkedId == R.id.like_button) {
                    type = "like";
                    rating = 0;
                } else {
                    type = "dislike";
                    rating = 1;
                }
                // Only a like or a dislike is reported to analytics; removing a vote sends no
                // event.
                if ((rating == 0) || (rating == 1)) {
                    MapApplication.sendEvent("place.rate-review", new HashMap<String, String>() {
                        {
                            put("type", type);
                            if (fragment.getAddress() instanceof Organization) {
                                Organization org = (Organization) fragment.getAddress();
                                if (org.getAliases().size() > 0) {
                                    put("category", org.getAliases().get(0));
                                }
                                put("oid", org.getKey());
                                put("advertisement", String.valueOf(org.isChecked()));
                            } else {
                                put("category", "");
                                put("oid", "");
                                put("advertisement", "");
                            }
                            put("name", fragment.getAddress().getLocality());
                        }
                    });
                }
                // Authorized users vote at once, and the refresh lets bindView show the new vote
                // and counts.
                if (OrganizationCardFragment.isAuthorized(fragment)) {
                    applyVote(activeReview, rating);
                    notifyDataSetChanged();
                } else {
                    // Otherwise the review id, rating and scroll position are captured now,
                    // because the pending action runs after the login flow and can't rely on the
                    // current row.
                    OrganizationCardFragment.setResumed(fragment, true);
                    final String reviewId = activeReview.getReviewId();
                    final int vote = rating;
                    final int firstVisiblePosition = OrganizationCardFragment.getReviewsList(fragment).getFirstVisiblePosition();
                    // Needs at least one attached child; its top restores the exact scroll offset,
                    // not just the first visible row.
                    final int top = OrganizationCardFragment.getReviewsList(fragment).getChildAt(0).getTop();
                    OrganizationCardFragment.setPendingAction(fragment, new Runnable() {

                        @Override
                        public void run() {

                            // Posting to the list's message queue makes the scroll restoration run
                            // after the work already queued there.
                            OrganizationCardFragment.getReviewsList(fragment).post(new Runnable() {
                                @Override
                                public void run() {
                                    OrganizationCardFragment.getReviewsList(fragment).setSelectionFromTop(firstVisiblePosition, top);
                                }
                            });
                            // The review is looked up again by id instead of reusing the captured
                            // object, so a reloaded list still gets the vote; if nothing matches,
                            // the vote is dropped.
                            OrganizationReview professedReview = OrganizationCardFragment.getReviewsAdapter(fragment).findReview(reviewId);
                            if (professedReview != null) {
                                applyVote(professedReview, vote);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    OrganizationCardFragment.startLoginFlow(fragment);
                    MapApplication.sendEvent("place.open-login-view", new HashMap<String, String>(){
                        {
                            put("reason", "rate_comment");
                        }
                    });

                    // The check is cleared because the vote hasn't been applied yet, and the
                    // nested -1 callback is ignored.
                    group.clearCheck();
                    Toast.makeText(fragment.getActivity(), R.string.please_authorize, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Linear search over the listed reviews only. Every listed review needs a non-null id for
     * equals. Returns null when nothing matches.
     */
    public OrganizationReview findReview(String reviewId) {
        for (OrganizationReview review : reviews) {
            if (review.getReviewId().equals(reviewId)) {
                return review;
            }
        }
        return null;
    }

    /**
     * Backing list for getCount, getItem, findReview and the index math in the click listener.
     */
    List<OrganizationReview> reviews = new ArrayList<OrganizationReview>();

    public ReviewsAdapter(OrganizationCardFragment fragment, ReviewController reviewController, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.controller = reviewController;
        this.context = context;
    }

    public void clear() {
        reviews.clear();
        notifyDataSetChanged();
    }

    /**
     * A selected review with a missing id is not removed from the list; notifyDataSetChanged runs
     * either way.
     */
    public void setSelectedReview(OrganizationReview review) {
        selectedReview = review;
        if ((selectedReview != null) && (!selectedReview.isIdMissing())) {
            reviews.remove(selectedReview);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so the selected review is removed from the caller's list,
     * which is modified, before appending.
     */
    public void addReviews(List<OrganizationReview> reviews) {
        reviews.remove(selectedReview);
        this.reviews.addAll(reviews);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganizationReview review = (OrganizationReview) getItem(position);
        FeedbackViewHolder holder;
        // A new row stores its FeedbackViewHolder as its tag, and recycled rows read it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.organization_review,  parent, false);
            holder = new FeedbackViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }
        // List rows are always bound as not selected; the selected review is bound through bind.
        bindView(review, holder, false);
        return convertView;

    }

    /**
     * Lets the fragment bind the separately shown selected review with the same logic as list
     * rows.
     */
    public static void bind(ReviewsAdapter adapter, OrganizationReview review, FeedbackViewHolder holder, boolean isSelected) {
        adapter.bindView(review, holder, isSelected);
    }

    private void bindView(OrganizationReview review, FeedbackViewHolder holder, boolean isSelected) {
        setCommentText(holder.subtitleText, review);
        holder.headerView.setTag(review);
        holder.ratingGroup.setTag(review);
        holder.infoText.setText(review.getAddress());
        holder.headerView.setOnClickListener(clickListener);

        // The score is divided by 5 for the rating bar, so a score of 4 gives 0.8; a null or 0
        // score hides the bar but keeps its space.
        if ((review.getScore() != null) && (review.getScore() > 0)) {
            holder.ratingBar.setRating( (float) review.getScore() / 5F);
            holder.ratingBar.setVisibility(View.VISIBLE);
        }
        else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }
        // Reset on every bind because rows are recycled and the branches below may hide the group.
        holder.ratingGroup.setVisibility(View.VISIBLE);

        // A selected review shows a status title in the highlight colour with voting disabled;
        // without a response, the rating group is hidden and the moderation text becomes the
        // title.
        if (isSelected) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_back_item_richar));
            if ((review.getResponse() != null) && (review.getResponse().length() != 0)) {
                holder.titleText.setText(R.string.new_response);
            } else {
                holder.ratingGroup.setVisibility(View.GONE);
                holder.titleText.setText(R.string.modaration_snippet);
            }
            holder.ratingGroup.setEnabled(false);
            holder.firstRadio.setEnabled(false);
            holder.secondRadio.setEnabled(false);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_review_title));
            // isAnonymous yields a string: ANONIMOUS gives the fixed anonymous label, LOGIN gives
            // the login, and any other value gives the author's name.
            String fromName = "ANONIMOUS".equals(review.getAuthor().isAnonymous()) ? context.getString(R.string.anon_review_creator)
                    : "LOGIN".equals(review.getAuthor().isAnonymous()) ? review.getAuthor().getLogin()
                    : review.getAuthor().getName();
            holder.titleText.setText(fromName);
            holder.ratingGroup.setEnabled(true);
            holder.firstRadio.setEnabled(true);
            holder.secondRadio.setEnabled(true);
        }

        // Feedback rows show the feedback title and icon; only rows without feedback show
        // moderation status and the expand icon.
        if (review.getFeedback() != null) {
            holder.descriptionText.setTextColor(context.getResources().getColor(R.color.text_review_title));
            holder.descriptionText.setText(review.getFeedback().getTitle());
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_page_feedback);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
            if (review.getModeration() != null) {
                // Status 0 shows a fixed rejection text and status 2 the moderation's rejection
                // message, and both hide voting; any other status leaves the description hidden.
                switch (review.getModeration().getStatus()) {
                    case 0:
                        holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color_back_item_richar));
                        holder.descriptionText.setText(R.string.modaration_rejected);
                        holder.descriptionText.setVisibility(View.VISIBLE);
                        holder.ratingGroup.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color_back_item_richar));
                        holder.descriptionText.setText(review.getModeration().getRejectionMessage());
                        holder.descriptionText.setVisibility(View.VISIBLE);
                        holder.ratingGroup.setVisibility(View.GONE);
                        break;
                }
            }
            // The expand icon is shown only when the comment and the response both exist and
            // differ in length; it shows less when expanded and more otherwise.
            if ((review.getComment() == null) || (review.getResponse() == null) || (review.getComment().length() == review.getResponse().length())) {
                holder.iconView.setVisibility(View.INVISIBLE);
            } else if (review.isEdited()) {
                holder.iconView.setImageResource(R.drawable.ic_page_less);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_page_more);
                holder.iconView.setVisibility(View.VISIBLE);
            }
        }
        // Removing the listener first keeps the check and clearCheck calls below from counting as
        // user votes; it is reattached at the end.
        holder.ratingGroup.setOnCheckedChangeListener(null);
        if (review.getRatingInfo() != null) {
            holder.firstRadio.setText(String.valueOf(review.getRatingInfo().getUpCount()));
            holder.secondRadio.setText(String.valueOf(review.getRatingInfo().getDownCount()));
            // A null vote means none, a positive vote checks like, and anything else checks
            // dislike; applyVote stores 1 for like and 0 for dislike.
            if (review.getRatingInfo().getVote() == null) {
                holder.ratingGroup.clearCheck();
            } else if (review.getRatingInfo().getVote() > 0) {
                holder.ratingGroup.check(R.id.like_button);
            } else {
                holder.ratingGroup.check(R.id.dislike_button);
            }
        } else{
            Log.w("CardFragment", "no Votes for " + review.getName());
            holder.ratingGroup.clearCheck();
            holder.firstRadio.setText("0");
            holder.secondRadio.setText("0");
        }
        holder.ratingGroup.setOnCheckedChangeListener(checkListener);
    }

    /**
     * The comment shows when the review is collapsed and either the comment is non-empty or there
     * is no response; otherwise the response shows. For example, collapsed with an empty comment
     * and a response shows the response, and collapsed with both empty hides the view.
     */
    private void setCommentText(TextView descriptionText, OrganizationReview review) {
        if ((!review.isEdited() && (!TextUtils.isEmpty(review.getComment()) || TextUtils.isEmpty(review.getResponse())))) {
            if (!TextUtils.isEmpty(review.getComment())) {
                descriptionText.setText(review.getComment());
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        } else {
            descriptionText.setText(review.getResponse());
            descriptionText.setVisibility(View.VISIBLE);
        }
    }

    // rating: 0 - like, 1 - dislike, anything else - vote removed
    private void applyVote(OrganizationReview review, int rating) {
        // ReviewResult.error is given the vote as it was before this change, read before the local
        // update below.
        controller.voteForReview(review, rating, ReviewResult.error(review, review.getRatingInfo() != null ? review.getRatingInfo().getVote() : null));
        // Without rating info only the request is sent, and nothing local changes.
        if (review.getRatingInfo() == null) {
            return;
        }

        // Rating 0 (like) stores 1, rating 1 (dislike) stores 0, and any other rating stores null,
        // matching the check logic in bindView.
        if (rating == 0) {
            review.getRatingInfo().setVote(1);
        } else if (rating == 1) {
            review.getRatingInfo().setVote(0);
        } else {
            review.getRatingInfo().setVote(null);
        }
    }
}
