/*
 * Drives an organization card with two swipeable pages, an info scroll view and a paged reviews
 * list, kept in step with tab radio buttons and with a shared header that moves as either page
 * scrolls. setActive2(true) must run first: it inflates the reviews list and detaches both page
 * views so the pager adapter can host them. onVisible then wires the listeners and builds a fresh
 * ReviewController and ReviewsAdapter. Review pages are requested five at a time as the list
 * reaches its end, and the controller callbacks update the paging flags and the list's loading and
 * footer states. Rating needs a saved account; without one, login is started and the rating dialog
 * waits in pendingAction until hasSmsApp finds the account.
 */
package ru.yandex.yandexmapt.search.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.WebActivity;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.gui.ObservableScrollView;
import ru.yandex.yandexmapt.gui.OrganizationReviewsListView;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.protocol.ReviewController;

import unnamed.AccountProvider2;
import unnamed.AuthResultListener;
import unnamed.AuthTokenCallback;
import unnamed.CardCallbacks;
import unnamed.FeedbackViewHolder;
import unnamed.LabelCursorAdapter;
import unnamed.MapUiUtils;
import unnamed.OrganizationReview;
import unnamed.ReviewCallback;
import unnamed.ReviewResult;
import unnamed.ReviewsAdapter;
import unnamed.SearchOverlay;
import unnamed.StringPair;

public class OrganizationCardFragment extends AbstractCardFragment implements CardCallbacks, ReviewCallback {

	public static final String ACTION_ORGANIZATION_CARD = "ru.yandex.yandexmapt.action.ORGANIZATION_CARD";
    public static final String TAG_RATING_FRAGMENT = "rating_fragment";
    private OrganizationReviewsListView reviewsList;
    protected TextView writeButton;
    private FeedbackViewHolder reviewsState;
    private ReviewController reviewController;
    private ReviewsAdapter reviewsAdapter;
    /**
     * Set only in hasSmsApp, from whether AccountProvider2 restores a saved account; decides
     * whether onRateClick opens the dialog or starts login.
     */
    private boolean authorized;
    /**
     * The user's own review as last delivered to onReviewObtained; handed to the rating dialog,
     * and null when none is known or after a failed lookup.
     */
    private OrganizationReview userReview;
    private final int reviewsPageSize = 5;
    /**
     * Paging state: hasMoreReviews gates further page requests, loadingReviews keeps a single page
     * request in flight, and loadedPages counts pages received and yields the next page number.
     */
    boolean hasMoreReviews = true;
    boolean loadingReviews = false;
    private int loadedPages = 0;
    private boolean reviewsFailed = false;
    /**
     * When true, the next tab change sends no analytics event; tabCheckListener clears it after
     * every check change, so it silences one event at most.
     */
    boolean suppressTabEvent = false;
    ViewPager pager;
    private boolean loginStarted = false;
    ObservableScrollView scrollView2;
    /**
     * Work to run after a successful login, such as reopening the rating dialog;
     * pendingActionWaiting marks that it must wait until the reloaded reviews arrive.
     */
    private Runnable pendingAction = null;
    private boolean pendingActionWaiting = false;
    /**
     * Read by hasSmsApp: false runs pendingAction at once, true defers it to runPendingAction.
     * onPause and onRateClick set it false.
     */
    private boolean resumed = false;
    /**
     * Keeps at most one request for the user's own review in flight; cleared when that review
     * arrives, on an error of type 2, and on recycle.
     */
    private boolean reviewRequestPending = false;
    /**
     * Requests the next page when the list's last item shows, and moves the header by how far an
     * anchor child moved between scroll callbacks, so header and list scroll together.
     */
    private AbsListView.OnScrollListener scrollListener2 = new AbsListView.OnScrollListener() {
        boolean isScrolling = false;
        // Adapter position of the anchor child and its last top; Float.MIN_VALUE marks that no
        // previous top is known.
        private int lastCenterPosition = -1;
        private float lastScrollOffset = Float.MIN_VALUE;

        // When the list comes to rest, the anchor is dropped so getChildOffset picks the middle
        // visible item again, and load-more is checked once more at the final position.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            isScrolling = (scrollState != SCROLL_STATE_IDLE);
            if (!isScrolling) {
                lastCenterPosition = -1;
                lastScrollOffset = getChildOffset(view, view.getFirstVisiblePosition(),
                        view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1);
                checkLoadMore(view.getFirstVisiblePosition(),
                        view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1, view.getAdapter().getCount());
            } else {
                // Entering a scroll clears the last top so the first onScroll reads a delta of
                // zero rather than jumping the header.
                lastScrollOffset = Float.MIN_VALUE;
            }
        }

        // The end is reached when the last visible position equals the item count. Example: first
        // 10, 5 visible, 15 items gives 10 + 5 == 15, so the next page is requested unless one is
        // loading or no more exist.
        private void checkLoadMore(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && !loadingReviews && hasMoreReviews) {
                updateNearbyCount();
            }
        }

        // Keeps the same anchor while it stays on screen; once it leaves, it re-anchors on the
        // middle visible item and resets the last top. Example: first 4, 5 visible gives anchor 4
        // + 5 / 2 = 6, which is child index 2.
        private int getChildOffset(final AbsListView view, final int firstVisibleItem, final int visibleItemCount) {
            if (lastCenterPosition < firstVisibleItem || lastCenterPosition > firstVisibleItem + visibleItemCount - 1) {
                lastCenterPosition = firstVisibleItem + visibleItemCount / 2;
                lastScrollOffset = Float.MIN_VALUE;
            }
            final int childIndex = lastCenterPosition - firstVisibleItem;
            // The visible count can exceed the children actually laid out, in which case 0 is
            // returned instead of reading a missing child.
            if (childIndex < view.getChildCount()) {
                return view.getChildAt(childIndex).getTop();
            } else {
                return 0;
            }
        }

        // Runs the load-more check on every scroll, and moves the header only while a scroll
        // gesture or fling is active.
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            if (isScrolling) {
                final float offset = getChildOffset(view, firstVisibleItem, visibleItemCount);
                // After a re-anchor the sentinel is replaced by the current top, so the delta is 0
                // and the header does not jump by the distance between two different children.
                if (lastScrollOffset == Float.MIN_VALUE) {
                    lastScrollOffset = offset;
                }
                float delta = offset - lastScrollOffset;
                scrollHeaderBy(delta);
                lastScrollOffset = offset;
                // Reports the first child's top while the list shows its first item, and
                // Float.MAX_VALUE once that item has scrolled off.
                if (cardListener != null) {
                    if (firstVisibleItem == 0) {
                        if (view.getChildCount() > 0) {
                            View child = view.getChildAt(0);
                            int top = child.getTop();
                            cardListener.onSlide(top);
                        }
                    } else {
                        cardListener.onSlide(Float.MAX_VALUE);
                    }
                }
            }
        }
    };

    /**
     * Maps the tab radio buttons to pager pages and sends the "place.open-reviews-view" event when
     * the reviews page is opened from a tab.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        private boolean hasReviewTabSelected = false;

        public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
            if (i == R.id.tab_info) {
                pager.setCurrentItem(0);
            } else if (i == R.id.tab_reviews) {
                // Skips setting the page and sending the event when the pager already shows the
                // reviews page.
                if (pager.getCurrentItem() != 1) {
                    pager.setCurrentItem(1);
                    if (!suppressTabEvent) {
                        // Event fields for an Organization: its first alias as category when it
                        // has one, its key as oid, and isChecked as advertisement; other addresses
                        // get empty strings. The locality is sent as name either way.
                        MapApplication.sendEvent("place.open-reviews-view", new HashMap<String, String>() {{
                            final Address currentAddress = address;
                            if (currentAddress instanceof Organization) {
                                final Organization organization = (Organization) currentAddress;
                                if (organization.getAliases().size() > 0) {
                                    put("category", organization.getAliases().get(0));
                                }
                                put("oid", organization.getKey());
                                put("advertisement", String.valueOf(organization.isChecked()));
                            } else {
                                put("category", "");
                                put("oid", "");
                                put("advertisement", "");
                            }
                            put("name", currentAddress.getLocality());
                        }});
                    }
                }
                if (!hasReviewTabSelected) {
                    hasReviewTabSelected = true;
                }
            }
            suppressTabEvent = false;
        }
    };
    /**
     * Keeps the tab radio buttons in step with swipes; checking a button also fires
     * tabCheckListener.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        public void onPageSelected(final int i) {
            switch (i) {
                case 0: {
                    ((RadioButton) OrganizationCardFragment.this.tabGroup.findViewById(R.id.tab_info)).setChecked(true);
                    return;
                }
                case 1: {
                    ((RadioButton) OrganizationCardFragment.this.tabGroup.findViewById(R.id.tab_reviews)).setChecked(true);
                    return;
                }
                default:
                    break;
            }

        }

        public void onPageScrolled(final int i, final float v, final int i1) {
        }

        // Syncs the scroll position of the page being shown with the current header offset
        public void onPageScrollStateChanged(final int i) {
            // While dragging, the page that will be revealed is the other one (1 - current); once
            // settling, the pager's current item is already the target. The revealed page is
            // scrolled to match the header's current y.
            if (i == ViewPager.SCROLL_STATE_DRAGGING || i == ViewPager.SCROLL_STATE_SETTLING) {
                final float contentY = OrganizationCardFragment.this.animator.getY(OrganizationCardFragment.this.contentView);
                int currentItem = 1 - OrganizationCardFragment.this.pager.getCurrentItem();
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    currentItem = OrganizationCardFragment.this.pager.getCurrentItem();
                }
                switch (currentItem) {
                    case 0: {
                        if (contentY != -OrganizationCardFragment.this.scrollView2.getScrollY()) {
                            // Scrolls the info page to the header offset, clamped to its scroll
                            // range. Example: contentY -120, pager height 800, content height 1500
                            // gives max(-700, 120) = 120.
                            int newScrollY = (int) Math.max(OrganizationCardFragment.this.pager.getHeight()
                                    - OrganizationCardFragment.this.scrollView2.getContentHeight(), -contentY);
                            OrganizationCardFragment.this.scrollView2.requestScrollNotify();
                            OrganizationCardFragment.this.scrollView2.scrollTo(0, newScrollY);
                        }
                        break;
                    }
                    case 1: {
                        // The list is only realigned while its first item is visible; further down
                        // the header is already scrolled away.
                        if (reviewsList.getFirstVisiblePosition() == 0) {
                            shiftHeader(contentY);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * A fixed two-page adapter whose pages are the same two long-lived views, so instantiateItem
     * adds them and destroyItem removes them rather than creating anything; each view is also its
     * own key.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        public Object instantiateItem(final ViewGroup viewGroup, final int i) {
            ViewGroup view = null;
            switch (i) {
                case 0: {
                    view = OrganizationCardFragment.this.scrollView2;
                    break;
                }
                case 1: {
                    view = reviewsList;
                    break;
                }
            }
            // Inserts the view at its page index when the pager holds at least that many children,
            // so page order follows the index; otherwise it is appended.
            if (viewGroup.getChildCount() >= i) {
                viewGroup.addView(view, i);
            } else {
                viewGroup.addView(view);
            }
            return view;
        }

        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }

        public int getCount() {
            return 2;
        }

        public void destroyItem(final ViewGroup viewGroup, final int i, final Object o) {
            ViewGroup view = null;
            switch (i) {
                case 0: {
                    view = OrganizationCardFragment.this.scrollView2;
                    break;
                }
                case 1: {
                    view = reviewsList;
                    break;
                }
            }
            if (view != null) {
                viewGroup.removeView(view);
            }
        }
    };

    /**
     * Recomputes page sizes after each layout pass and removes itself once the fragment has lost
     * its activity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener2 = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            if (OrganizationCardFragment.this.getActivity() == null) {
                if (reviewsList != null) {
                    reviewsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            } else {
                // Both pages get at least pager height plus header height, so each can scroll far
                // enough to hide the header; scrollHeaderBy(0) re-applies the current header
                // position.
                final int newOffset = OrganizationCardFragment.this.pager.getHeight() + OrganizationCardFragment.this.headerClickable
                        .getHeight();
                OrganizationCardFragment.this.scrollView2.setMinHeight(newOffset);
                final int contentHeight = OrganizationCardFragment.this.contentView.getHeight();
                OrganizationCardFragment.this.reviewsList.updateFooterOffset(newOffset, newOffset, contentHeight);
                OrganizationCardFragment.this.scrollHeaderBy(0.0f);
            }
        }
    };
    private final int reviewsPageIndex = 1;
    private final int infoPageIndex = 0;

    /**
     * Fills the header title, first alias, rating and hours. address is cast to Organization here,
     * so the card must be built for an Organization.
     */
    protected void bindViews() {
        super.bindViews();
        TextView title = (TextView) container.findViewById(R.id.org_title);
        title.setText(address.getLocality());
        Organization organization = (Organization) address;

        if (address.getAliases().size() > 0) {
            TextView subtitle = (TextView) container.findViewById(R.id.org_subtitle);
            subtitle.setText(address.getAliases().get(0));
            subtitle.setVisibility(View.VISIBLE);
        }
        View ratingContainer = container.findViewById(R.id.ratingLayout);
        final RatingBar ratingBar = (RatingBar) ratingContainer.findViewById(R.id.ratingBar);
        TextView ratingView = (TextView) ratingContainer.findViewById(R.id.ratingText);
        float rating;
        // A null rating or zero votes shows the no-reviews text and an empty bar.
        if (organization.getRating() == null || organization.getRating().getVotes() <= 0) {
            ratingView.setText(R.string.no_reviews);
            rating = 0.0f;
        } else {
            // The score is divided by 5 before going to the bar, so a score of 4 becomes 0.8; the
            // three plural strings go with the vote count to MapUiUtils.pluralForm.
            rating = organization.getRating().getScore() / 5.0f;
            final String[] forms = {
                    getString(R.string.ratings_plurals_1, organization.getRating().getVotes()),
                    getString(R.string.ratings_plurals_2, organization.getRating().getVotes()),
                    getString(R.string.ratings_plurals_5, organization.getRating().getVotes())
            };
            ratingView.setText(MapUiUtils.pluralForm(forms, organization.getRating().getVotes()));
        }
        ratingContainer.setVisibility(View.VISIBLE);
        ratingContainer.setOnClickListener(this);
        ratingBar.setRating(rating);
        ratingContainer.setVisibility(View.VISIBLE);
        if (organization.getHours() != null ) {
            TextView hours = (TextView) container.findViewById(R.id.org_info_hours);
            hours.setText(SearchOverlay.formatWorkingHours(getActivity(), organization.getHours()));
            hours.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first review page is requested only when no page has been loaded yet and loading has
     * started.
     */
    protected void loadData(final boolean b) {
        super.loadData(b);
        if (loadedPages == 0 && loadStarted) {
            updateNearbyCount();
        }
    }

    /**
     * Shows the contact details only when isChecked is true, then wires the reviews list, tabs and
     * pager. reviewsList must already exist, so setActive2(true) must have run.
     */
    protected void onVisible() {
        super.onVisible();
        if (address.isChecked()) {
            contentLayout.setVisibility(View.VISIBLE);
            final Organization organization = (Organization) address;
            ((TextView) contentLayout.findViewById(R.id.org_info_address_value)).setText(organization.getSubtitle());
            ((TextView) contentLayout.findViewById(R.id.org_info_phones_value)).setText(organization.getNote());
            final TextView categoriesLayout = (TextView) contentLayout.findViewById(R.id.org_info_categories);
            if (organization.getTags() != null && organization.getTags().size() > 0) {
                categoriesLayout.setText(SearchOverlay.formatCategories(organization));
                categoriesLayout.setVisibility(View.VISIBLE);
            } else {
                categoriesLayout.setVisibility(View.GONE);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        reviewsList.setOnScrollListener(scrollListener2);
        reviewsList.setActionListener(this);
        reviewsList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener2);
        reviewsState = new FeedbackViewHolder(reviewsList.getFooterProgress());
        // Held through a WeakReference so the controller does not keep this fragment alive.
        reviewController = new ReviewController(new WeakReference<>(this));
        // A rating dialog that is still shown gets the new controller
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_RATING_FRAGMENT);
        if (fragment != null) {
            ((OrganizationRatingDialog) fragment).setReviewController(reviewController);
        }
        // A new adapter on every call, so reviews shown before are dropped and paging is restarted
        // by later loads.
        reviewsAdapter = new ReviewsAdapter(this, reviewController, getActivity());
        reviewsList.setAdapter(reviewsAdapter);
        pager.setVisibility(View.VISIBLE);
        tabGroup.setVisibility(View.VISIBLE);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * The layout listener is removed from the list before the views are released, and the pager's
     * adapter is cleared so it lets go of both page views.
     */
    public void onDestroyView() {
        if (reviewsList != null) {
            reviewsList.setLoadingState(3);
            reviewsList.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener2);
        } else {
            Log.e("CardFragment", "onDestroy: can't unregister ViewTreeObserver");
        }
        super.onDestroyView();
        if (pager != null) {
            pager.setAdapter(null);
        }
    }

    /**
     * Re-checks the saved account each time the card resumes, which also picks up a login finished
     * in another screen.
     */
    public void onResume() {
        super.onResume();
        hasSmsApp();
    }

    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Refreshes authorization from the saved account and resets the footer. After a login with a
     * pending action, it reloads the user's review and the first review page, then runs the action
     * at once when resumed is false or marks it waiting for runPendingAction.
     */
    final void hasSmsApp() {
        loginStarted = false;
        authorized = hasSimCard();
        reviewsList.setFooterState(0);
        if (authorized && pendingAction != null && !pendingActionWaiting) {
            reviewsAdapter.clear();
            loadedPages = 0;
            openStreetView();
            updateNearbyCount();
            // Posted so the header shift runs after the next layout, when the list's children
            // exist.
            getView().post(new Runnable() {
                public void run() {
                    OrganizationCardFragment.this.shiftHeader(OrganizationCardFragment.this.animator
                            .getY(OrganizationCardFragment.this.contentView));
                }
            });
            if (!resumed) {
                pendingActionWaiting = false;
                pendingAction.run();
                pendingAction = null;
            } else {
                pendingActionWaiting = true;
            }
        }
    }

    /**
     * True when AccountProvider2.restoreAccount returns an account, false when it returns null.
     */
    private boolean hasSimCard() {
        StringPair account = AccountProvider2.restoreAccount(getActivity());
        return account != null;
    }

    /**
     * Requests the user's own review for this organization unless such a request is already
     * pending; the answer comes back to onReviewObtained or onError.
     */
    private void openStreetView() {
        if (reviewController != null && !reviewRequestPending) {
            reviewRequestPending = true;
            reviewController.getReview(address.getKey(), ReviewResult.alreadySent());
        }
    }


    /**
     * Requests page loadedPages + 1 with 5 reviews, only when the controller exists, no page is
     * loading, and interceptor is set and its onBackPressed returns true.
     */
    final void updateNearbyCount() {
        if (reviewController != null && !loadingReviews && interceptor != null && interceptor.onBackPressed()) {
            reviewsList.setLoadingState(3);
            loadingReviews = true;
            reviewController.getReviews(address.getKey(), loadedPages + 1, 5, ReviewResult.blocked());
        }
    }

    /**
     * Needs at least two children in the list. Restores item 1 at n + content height + the
     * content's animator y, e.g. n -100, height 300, y -100 gives 100.
     */
    public void shiftHeader(final float n) {
        if (reviewsList.getChildCount() > 1) {
            final int newOffset = (int) (n + OrganizationCardFragment.this.contentView.getHeight() + OrganizationCardFragment.this.animator
                    .getY(OrganizationCardFragment.this.contentView));
            reviewsList.setPendingRestore(1, newOffset);
            reviewsList.requestLayout();
        }
    }

    protected Label getLabelForMenu() {
        return LabelCursorAdapter.getLabelByOid(getActivity(), address.getKey());
    }

    /**
     * Opens the rating dialog under TAG_RATING_FRAGMENT so later callbacks can find it; when the
     * user's review is not known yet it is requested and passed in by onReviewObtained.
     */
    private void showRatingDialog(final View view) {
        final OrganizationRatingDialog dialog = new OrganizationRatingDialog();
        dialog.setAnchorView(view);
        dialog.setReviewController(reviewController);
        Bundle args = new Bundle();
        args.putString("oid", address.getKey());
        dialog.setArguments(args);
        dialog.setReview(userReview);
        dialog.show(getActivity().getSupportFragmentManager(), TAG_RATING_FRAGMENT);
        if (userReview == null) {
            openStreetView();
        }
    }

    /**
     * Taps on the rating row go to onRateClick; other taps go to the base class.
     */
    public void onClick(final View view) {
        if (view.getId() == R.id.ratingLayout) {
            onRateClick(view);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Shares a single space followed by the locality.
     */
    protected void shareCard() {
        super.handleMenuAction(new StringBuffer(" ").append(address.getLocality()).toString());
    }

    /**
     * The label keeps the organization key as its description and the organization itself.
     */
    protected Label createLabel() {
        Label label = new Label(address.getLocality(), address.getRegion(), address.getGeoPoint());
        label.setDescription(address.getKey());
        label.setOrganization((Organization) address);
        return label;
    }

    /**
     * Marks the intent to clear the search when a route is started from this card.
     */
    protected void prepareIntent(Intent intent) {
        intent.putExtra("key.route.clear.search", true);
    }

    /**
     * Handles failures by result type; nothing happens when the fragment is detached or the result
     * is null.
     */
    public void onError(final ReviewResult reviewResult) {
        final FragmentActivity activity = getActivity();
        if (activity != null && reviewResult != null) {
            Log.e("CardFragment", "onError: " + reviewResult.getErrorCode() + " " + address.getKey());
            switch (reviewResult.getType()) {
                case 0: {
                    MapUiUtils.showToast(activity, 2130838077, activity.getString(R.string.user_geo_info_error), 0);
                    break;
                }
                // Type 1 also copies the error code into the review's vote and refreshes the list
                // so the row is redrawn.
                case 1: {
                    MapUiUtils.showToast(activity, 2130838077, activity.getString(R.string.user_geo_info_error), 0);
                    if (reviewResult.getReview().getRatingInfo() != null) {
                        reviewResult.getReview().getRatingInfo().setVote(reviewResult.getErrorCode());
                    }
                    reviewsAdapter.notifyDataSetChanged();
                    break;
                }
                // Type 2 is the failed lookup of the user's review: the pending flag and review
                // are cleared, and the rating dialog is closed only when it belongs to this
                // organization.
                case 2: {
                    reviewRequestPending = false;
                    userReview = null;
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_RATING_FRAGMENT);
                    if (fragment != null) {
                        OrganizationRatingDialog dialog = (OrganizationRatingDialog) fragment;
                        if (dialog.getOid().equals(address.getKey())) {
                            dialog.dismiss();
                            MapUiUtils.showToast(activity, 2130838077, activity.getString(R.string.user_geo_info_error), 0);
                        }
                    }
                    updateReviewsState();
                    break;
                }
                // Type 3 marks a failed page load and stops further page requests until
                // onReviewsRefresh sets hasMoreReviews again.
                case 3: {
                    reviewsFailed = true;
                    updateReviewsState();
                    loadingReviews = false;
                    hasMoreReviews = false;
                    break;
                }
            }
        }

    }

    /**
     * Thanks the user, then reloads their review so the card shows what was just sent.
     */
    private void showReviewSent(final Context context) {
        MapUiUtils.showToast(context, R.drawable.check_marker, context.getString(R.string.user_geo_info_thanks), 0);
        openStreetView();
    }

    /**
     * Only type 0 results show the thanks toast; onWillBeHandled below does the same.
     */
    public void onHandled(final ReviewResult reviewResult) {
        Log.d("CardFragment", "onHandled: " + reviewResult);
        FragmentActivity activity = getActivity();
        if (activity != null && reviewResult != null && reviewResult.getType() == 0) {
            showReviewSent(activity);
        }
    }

    public void onWillBeHandled(final ReviewResult reviewResult) {
        Log.d("CardFragment", "onWillBeHandled: " + reviewResult);
        FragmentActivity activity = getActivity();
        if (activity != null && reviewResult != null && reviewResult.getType() == 0) {
            showReviewSent(activity);
        }
    }

    /**
     * Only type 0 results show the already-reviewed toast.
     */
    @Override
    public void onAlreadyReviewed(ReviewResult result) {
        Log.d("CardFragment", "onAlreadyReviewed");
        Activity activity = getActivity();
        if (activity != null && result != null && result.getType() == 0) {
            MapUiUtils.showToast(activity, 2130838077, activity.getString(R.string.user_geo_info_already_reviewed),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ignored apart from clearing the pending flag when not authorized. Otherwise it stores the
     * review, closes the dialog when there is none, or updates an open dialog whose oid matches
     * the review's name.
     */
    public void onReviewObtained(final OrganizationReview userReview, final ReviewResult reviewResult) {
        Log.d("CardFragment", "onReviewObtained: " + userReview);
        reviewRequestPending = false;
        if (!authorized) {
            Log.w("CardFragment", "onReviewObtained: has no auth");
        } else {
            this.userReview = userReview;
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final OrganizationRatingDialog dialog = (OrganizationRatingDialog) activity.getSupportFragmentManager()
                        .findFragmentByTag(TAG_RATING_FRAGMENT);
                if (dialog != null) {
                    if (this.userReview == null) {
                        dialog.dismiss();
                    } else if (dialog.getOid().equals(this.userReview.getName())) {
                        dialog.setReview(this.userReview);
                    }
                }
                this.reviewsAdapter.setSelectedReview(userReview);
                // Footer state 0 when there is no review or it has no id, 1 when it has no
                // response text, 2 when it has one.
                if (this.userReview == null || this.userReview.isIdMissing()) {
                    reviewsList.setFooterState(0);
                } else if (this.userReview.getResponse() == null || this.userReview.getResponse().length() == 0) {
                    ReviewsAdapter.bind(this.reviewsAdapter, this.userReview, this.reviewsState, true);
                    reviewsList.setFooterState(1);
                } else {
                    ReviewsAdapter.bind(this.reviewsAdapter, this.userReview, this.reviewsState, true);
                    reviewsList.setFooterState(2);
                }
                updateReviewsState();
            }
        }
    }

    /**
     * Each delivered page increments loadedPages; further loading stops once loadedPages reaches
     * total, e.g. total 3 after the third page. A deferred pendingAction runs afterwards.
     */
    public void onReviewsObtained(final ArrayList<OrganizationReview> reviews, final int start, final int total, final ReviewResult reviewResult) {
        if (getActivity() != null) {
            loadingReviews = false;
            reviewsFailed = false;
            ++loadedPages;
            reviewsList.setLoadingState(0);
            reviewsAdapter.addReviews(reviews);
            if (loadedPages >= total) {
                hasMoreReviews = false;
            }
            updateReviewsState();
            this.runPendingAction();
        }
    }

    /**
     * Runs the deferred action only when hasSmsApp marked it waiting; both flags are cleared so it
     * runs once.
     */
    private void runPendingAction() {
        if (pendingActionWaiting) {
            pendingAction.run();
            pendingAction = null;
            pendingActionWaiting = false;
        }
    }

    /**
     * No more reviews exist, so paging stops and a deferred action still runs.
     */
    public void onEmptyReviewList(ReviewResult reviewResult) {
        Log.d("CardFragment", "onEmptyReviewList");
        loadingReviews = false;
        reviewsFailed = false;
        updateReviewsState();
        hasMoreReviews = false;
        runPendingAction();
    }

    /**
     * State 1 after a failure, 2 when there is nothing to show; otherwise the state is left as it
     * is.
     */
    private void updateReviewsState() {
        if (reviewsFailed) {
            reviewsList.setLoadingState(1);
        } else if (isReviewsStateEmpty()) {
            reviewsList.setLoadingState(2);
        }
    }

    /**
     * Empty means no page is loading, no page has been received, and there is no own review with
     * an id.
     */
    private boolean isReviewsStateEmpty() {
        return !loadingReviews && loadedPages == 0 && (userReview == null || userReview.isIdMissing());
    }

    /**
     * Invalidates the saved token with the account manager, clears the saved account and starts
     * login again.
     */
    public void onInvalidToken(ReviewResult reviewResult) {
        Log.d("CardFragment", "onInvalidToken");
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.feedback_error_token, Toast.LENGTH_LONG).show();
            final StringPair account = AccountProvider2.restoreAccount(getActivity());
            if (account != null && account.second != null) {
                final YandexAccountManagerContract yandexAccountManager = YandexAccountManager.from(activity);
                yandexAccountManager.invalidateAuthToken(account.second);
            }
            AccountProvider2.clearAccount(activity);
            startLogin();
        }
    }

    public void onBlockedAccount(ReviewResult reviewResult) {
        Log.d("CardFragment", "onBlockedAccount");
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.feedback_error_account_blocked, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * loginStarted keeps a second login screen from opening; hasSmsApp resets it. Tracking is
     * switched off before starting it, and 12321 is matched in onActivityResult.
     */
    private void startLogin() {
        if (!loginStarted) {
            loginStarted = true;
            final Intent createAccountIntent = SettingsActivity.createAccountIntent(getActivity());
            MapApplication.setTrackingEnabled(false);
            startActivityForResult(createAccountIntent, 12321);
        }
    }

    /**
     * Only a result of -1 (Activity.RESULT_OK) for request 12321 continues: the extras go to
     * AuthTokenCallback, and a result bundle without "errorMessage" leads to hasSmsApp, which runs
     * pendingAction.
     */
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        if (n == 12321 && n2 == -1) {
            MapApplication.reportEvent("login.success");
            final Bundle extras = intent.getExtras();
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                new AuthTokenCallback(activity, extras, new AuthResultListener() {
                    public void onAuthResult(final Bundle bundle) {
                        if (bundle != null && !bundle.containsKey("errorMessage")) {
                            OrganizationCardFragment.this.hasSmsApp();
                        }
                    }
                });
            }
        }
        super.onActivityResult(n, n2, intent);
    }

    /**
     * Sends the rating event, then opens the dialog when authorized, or starts login and stores
     * the dialog as pendingAction.
     */
    public void onRateClick(final View view) {
        MapApplication.sendEvent("place.rate-place", new HashMap<String, String>() {{
            put("type", "");
            if (address instanceof Organization) {
                put("toponym", "false");
                final Organization organization = (Organization) address;
                if (organization.getAliases().size() > 0) {
                    put("category", organization.getAliases().get(0));
                }
                put("oid", organization.getKey());
                put("advertisement", String.valueOf(organization.isChecked()));
            } else {
                put("toponym", "true");
                put("category", "");
                put("oid", "");
                put("advertisement", "");
            }
            put("name", address.getLocality());
        }});
        if (authorized) {
            showRatingDialog(view);
        } else {
            MapApplication.sendEvent("place.open-login-view", new HashMap<String, String>() {{
                if (view.getId() == R.id.ratingLayout) {
                    put("reason", "rate");
                } else {
                    put("reason", "add comment");
                }
            }});
            // resumed false makes hasSmsApp run the stored action right after login instead of
            // waiting.
            resumed = false;
            startLogin();
            if (view.getId() == R.id.ratingLayout) {
            }
            pendingAction = new Runnable() {
                public void run() {
                    OrganizationCardFragment.this.showRatingDialog(view);
                }
            };
            Toast.makeText(getActivity(), R.string.feedback_write_login, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Allows paging again and requests the page after the ones already loaded.
     */
    public void onReviewsRefresh() {
        hasMoreReviews = true;
        updateNearbyCount();
    }

    /**
     * After the base request the organization items are added and onVisible runs again, which
     * rebuilds the controller and adapter.
     */
    @Override
    public void requestStreetView() {
        super.requestStreetView();
        if (getActivity() != null) {
            addOrganizationItems((Organization) address);

            onVisible();
        }
    }

    /**
     * Blocks touches on the reviews list while the card is active.
     */
    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (reviewsList != null) {
            reviewsList.setTouchBlocked(active);
        }
    }

    /**
     * With b true, binds the pager and pulls both page views out of their parents so the adapter
     * can add them. The adapter is set for any b, so pager must already be bound by an earlier
     * true call.
     */
    public void setActive2(final boolean b) {
        if (b) {
            pager = (ViewPager) container.findViewById(R.id.pager);
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            scrollView2 = scrollView;
            // The edit-data button exists only in CIS countries; the buttons stub is inflated on
            // first use, and buttonsLayout is reused when the stub is already gone.
            if (MapUiUtils.isCisCountry(getActivity())) {
                View stub = scrollView2.findViewById(R.id.buttonsStub);
                writeButton = (Button) (stub != null ? ((ViewStub) stub).inflate() : scrollView2
                        .findViewById(R.id.buttonsLayout)).findViewById(R.id.button);
                writeButton.setText(R.string.edit_data);
                writeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            parameters.put("business_oid", address.getKey());
                            parameters.put("recipient", "api");
                            // Location is sent as lon,lat.
                            if (myLocation != null) {
                                parameters.put("geolocation", myLocation.getLon() + "," + myLocation.getLat());
                            }
                            WebActivity.startWithParams(activity, activity.getString(R.string.help_url),
                                    "org-card", "business_complaint",
                                    parameters);
                        }
                    }
                });
            }
            // The inflated list is removed again so the pager can add it as page 1.
            reviewsList = (OrganizationReviewsListView) ((ViewStub) container.findViewById(R.id.reviewsStub)).inflate();
            container.removeView(reviewsList);
        }
        pager.setAdapter(pagerAdapter);
        super.setActive2(b);
    }

    /**
     * Resets paging and the user's review so the reused card loads reviews from page 1.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        loadingReviews = false;
        reviewsFailed = false;
        loadedPages = 0;
        hasMoreReviews = true;
        userReview = null;
        reviewRequestPending = false;
    }

    /**
     * Returns the list to its first item at offset 0 and the header offset to 0.
     */
    @Override
    public void scrollToTop() {
        super.scrollToTop();
        reviewsList.setSelectionFromTop(0, 0);
        setScrollOffset(0.0f);
    }

    // Accessors for ReviewsAdapter, which lives in another package.

    public static OrganizationReviewsListView getReviewsList(OrganizationCardFragment fragment) {
        return fragment.reviewsList;
    }

    public static ReviewsAdapter getReviewsAdapter(OrganizationCardFragment fragment) {
        return fragment.reviewsAdapter;
    }

    public static boolean isAuthorized(OrganizationCardFragment fragment) {
        return fragment.authorized;
    }

    public static void setResumed(OrganizationCardFragment fragment, boolean resumed) {
        fragment.resumed = resumed;
    }

    /**
     * The action runs once the user has logged in and the reviews are reloaded.
     */
    public static void setPendingAction(OrganizationCardFragment fragment, Runnable action) {
        fragment.pendingAction = action;
    }

    public static void startLoginFlow(OrganizationCardFragment fragment) {
        fragment.startLogin();
    }

    /**
     * A view whose height is always footerHeight, whatever the parent allows; setFooterHeight
     * triggers a new layout.
     */
    public static class ResizableFooterView extends View {
        public int footerHeight;

        public ResizableFooterView(Context context) {
            super(context);
        }

        public void setFooterHeight(int footerHeight) {
            this.footerHeight = footerHeight;
            requestLayout();
        }

        public int getFooterHeight() {
            return footerHeight;
        }

        /**
         * The height spec is replaced by an exact footerHeight, and the measured height is set to
         * it again.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
            this.setMeasuredDimension(getMeasuredWidth(), footerHeight);
        }
    }
}
