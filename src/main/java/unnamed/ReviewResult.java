/*
 * Carries the outcome of a review operation as one of four type codes. Results are built through
 * static factories, each of which sets the type and only the fields that type uses. Fields a
 * factory leaves unset stay null, so getReview and getErrorCode return null for already-sent and
 * blocked results, and getErrorCode returns null for a plain review.
 */
package unnamed;

public class ReviewResult {
    /**
     * getType returns one of these codes, as set by the factory that built the result.
     */
    public static final int TYPE_REVIEW = 0, TYPE_ERROR = 1, TYPE_ALREADY_SENT = 2, TYPE_BLOCKED = 3;
    private OrganizationReview review;
    private Integer errorCode;
    private int type;

    public static ReviewResult alreadySent() {
        ReviewResult result = new ReviewResult();
        result.type = TYPE_ALREADY_SENT;
        return result;
    }

    public static ReviewResult blocked() {
        ReviewResult result = new ReviewResult();
        result.type = TYPE_BLOCKED;
        return result;
    }

    public static ReviewResult error(OrganizationReview review, Integer errorCode) {
        ReviewResult result = new ReviewResult();
        result.review = review;
        result.errorCode = errorCode;
        result.type = TYPE_ERROR;
        return result;
    }

    public static ReviewResult review(OrganizationReview review) {
        ReviewResult result = new ReviewResult();
        result.review = review;
        result.type = TYPE_REVIEW;
        return result;
    }

    public OrganizationReview getReview() {
        return review;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public int getType() {
        return type;
    }
}
