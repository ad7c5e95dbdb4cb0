package unnamed;

import android.view.View;

/**
 * Actions of an organization's review list: its footer buttons and its retry button.
 */
public interface CardCallbacks {

    /**
     * A footer button (rate or write a review) was clicked.
     */
    void onRateClick(View view);

    /**
     * Retry after a failed page of reviews.
     */
    void onReviewsRefresh();
}
