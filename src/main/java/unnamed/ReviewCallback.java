/*
 * Receives the outcomes of review requests: a single review, a list of reviews with a part count
 * and position, or one of several status or failure signals, each with a ReviewResult.
 */
package unnamed;

import java.util.ArrayList;

public interface ReviewCallback {
    void onReviewObtained(OrganizationReview review, ReviewResult result);
    void onError(ReviewResult result);
    void onReviewsObtained(ArrayList<OrganizationReview> list, int partsCount, int position, ReviewResult result);
    void onHandled(ReviewResult result);
    void onWillBeHandled(ReviewResult result);
    void onAlreadyReviewed(ReviewResult result);
    void onEmptyReviewList(ReviewResult result);
    void onInvalidToken(ReviewResult result);
    void onBlockedAccount(ReviewResult result);
}
