/*
 * Reviews list for an organization card. initViews builds the fixed extras: a spacer header that
 * tracks the card header height, a header panel with rate and load buttons, and three footers for
 * loading/retry, the empty-reviews message and resizable padding. Callers switch those extras with
 * setFooterState and setLoadingState. updateFooterOffset pads the list to a minimum height, and
 * setPendingRestore defers a scroll position to the next layout. Button clicks are forwarded to a
 * CardCallbacks listener.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.cards.OrganizationCardFragment.ResizableFooterView;

import unnamed.CardCallbacks;
import unnamed.SpinningDrawable;

public class OrganizationReviewsListView extends ListView implements View.OnClickListener {

    public static final String logTag = "OrganizationReviewsListView";

    /**
     * States for setFooterState; any other value leaves the views as they are.
     */
    public static final int FOOTER_STATE_ERROR = 0;
    public static final int FOOTER_STATE_LOADING = 1;
    public static final int FOOTER_STATE_DONE = 2;

    /**
     * States for setLoadingState; any other value leaves the views as they are.
     */
    public static final int LOADING_STATE_IDLE = 0;
    public static final int LOADING_STATE_FIRST = 1;
    public static final int LOADING_STATE_NEXT = 2;
    public static final int LOADING_STATE_EMPTY = 3;

    private ResizableFooterView resizableFooter;
    private ViewGroup footerContainer;

    private View retryButton;
    private View loadingPanel;
    private View loadingContainer;
    private View footerActionButton;
    private View footerSecondaryButton;
    private View footerProgress;
    private View footerPanel;
    private TextView loadingText;
    private TextView headerSpacer;
    private View emptyFooter;
    private SpinningDrawable spinnerDrawable;

    private final int visibleFooterLimit = 2;
    /**
     * Matches the three footer views added in initViews; updateFooterOffset uses it to test
     * whether nearly every item is on screen.
     */
    private final int hiddenFooterLimit = 3;
    /**
     * The restore is consumed once, at the next onLayout.
     */
    private boolean pendingRestore;
    private int restorePosition;
    private int restoreOffset;
    private int footerOffset;
    // Kept so the listener can be notified after a pending position is restored in onLayout
    private AbsListView.OnScrollListener scrollListener;
    private CardCallbacks actionListener;
    private boolean touchBlocked = false;

    public OrganizationReviewsListView(final Context context) {
        super(context);
        initViews();
    }

    public OrganizationReviewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrganizationReviewsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerSpacer = new TextView(getContext());
        // Provisional 200 px height until updateFooterOffset sets the real header height.
        headerSpacer.setHeight(200);
        resizableFooter = new ResizableFooterView(getContext());
        // The padding footer starts empty and hidden. It sits inside footerContainer, and that
        // container is what is added to the list.
        resizableFooter.setFooterHeight(0);
        resizableFooter.setVisibility(GONE);
        footerContainer = new FrameLayout(getContext());
        footerContainer.addView(resizableFooter);
        loadingContainer = inflater.inflate(R.layout.full_loading_view, null);
        loadingPanel = loadingContainer.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(GONE);
        retryButton = loadingPanel.findViewById(R.id.retryButton);
        loadingText = (TextView) loadingPanel.findViewById(R.id.progressText);
        // The same retry view, looked up again as an ImageButton so it can show the spinning
        // drawable.
        ImageButton indentImageButton = (ImageButton) loadingPanel.findViewById(R.id.retryButton);
        spinnerDrawable = new SpinningDrawable(getContext(),
                (StateListDrawable) getContext().getResources().getDrawable(R.drawable.spinner_black_reviews));

        indentImageButton.setImageDrawable(spinnerDrawable);
        footerPanel = inflater.inflate(R.layout.reviews_list_footer, null);
        footerProgress = footerPanel.findViewById(R.id.footer_progress);
        footerActionButton = footerPanel.findViewById(R.id.autoload_review_button);
        footerActionButton.setOnClickListener(this);
        footerSecondaryButton = footerPanel.findViewById(R.id.secondary_footer);
        footerSecondaryButton.setOnClickListener(this);
        View emptyView = inflater.inflate(R.layout.org_no_reviews_and_compose, null);
        TextView emptyViewText = (TextView)emptyView.findViewById(R.id.org_tab_placeholder_text);
        emptyViewText.setText(getResources().getString(R.string.empty_reviews_message));
        emptyFooter = emptyView;

        // Added in the constructor, before any adapter can be set. The spacer and footers are not
        // selectable, and the footer panel header uses the default addHeaderView.
        addHeaderView(headerSpacer, null, false);
        addHeaderView(footerPanel);
        addFooterView(loadingContainer, null, false);
        addFooterView(emptyFooter, null, false);
        addFooterView(footerContainer, null, false);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only interception is blocked. Touches delivered to the list itself are still handled,
        // since onTouchEvent is not overridden.
        return touchBlocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
        // Kept alongside super so onLayout can report a restored position to the same listener.
        this.scrollListener = l;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pendingRestore) {
            // Cleared before setSelectionFromTop, so the restore happens once even though that
            // call requests another layout.
            pendingRestore = false;
            setSelectionFromTop(restorePosition, restoreOffset);
            if (scrollListener != null) {
                int itemCount = 0;
                if (getAdapter() != null) {
                    itemCount = getAdapter().getCount();
                }
                // The listener is told about the restored position directly. The total is the
                // adapter count, or 0 when no adapter is set.
                scrollListener.onScroll(
                        this,
                        getFirstVisiblePosition(),
                        getLastVisiblePosition() - getFirstVisiblePosition(),
                        itemCount);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns the list height clamped to the given range, adding padding to reach minHeight. If
     * the visible rows cover all items except at most the three footers, listHeight is the height
     * of the visible rows minus the padding and empty footers, plus the empty footer's height.
     * Otherwise the padding is hidden and listHeight is maxHeight. Example: min 900, max 1500,
     * listHeight 600 gives 900 with 300 px of visible padding. listHeight 1200 gives 1200 with no
     * padding.
     */
    public int updateFooterOffset(int minHeight, int maxHeight, int headerHeight) {
        if (headerSpacer.getHeight() != headerHeight) {
            headerSpacer.setHeight(headerHeight);
        }
        int listHeight;
        final int visibleItems = getLastVisiblePosition() - getFirstVisiblePosition() + 1;
        int index = 0;
        int unpaddedHeight = 0;
        if (visibleItems >= getCount() - hiddenFooterLimit) {
            for (int i = index; i < index + visibleItems; i++) {
                final View child = getChildAt(i);
                if (child != footerContainer && child != emptyFooter) {
                    unpaddedHeight += child.getHeight();
                }
            }
            listHeight = unpaddedHeight + emptyFooter.getHeight();
        } else {
            resizableFooter.setVisibility(GONE);
            listHeight = maxHeight;
        }
        int min = Math.min(maxHeight, Math.max(minHeight, listHeight));
        // Updates the footer only when padding plus content differs from the target, avoiding
        // needless relayouts.
        if ((resizableFooter.getFooterHeight() + listHeight) != min) {
            int extraPadding = Math.max(0, min - listHeight);
            resizableFooter.setFooterHeight(extraPadding);
            if (extraPadding == 0) {
                resizableFooter.setVisibility(GONE);
            } else {
                resizableFooter.setVisibility(VISIBLE);
            }
        }

        footerOffset = min;
        return footerOffset;
    }


    public void setPendingRestore(int position, int offset) {
        pendingRestore = true;
        restorePosition = position;
        restoreOffset = offset;
    }

    /**
     * Scrolls only when the target is above the first visible row or among the attached rows;
     * targets below the last attached row are left alone.
     */
    public void scrollToPositionFromTop(int position, int offset) {
        int childPosition = position - getFirstVisiblePosition();
        if (childPosition < 0) {
            setSelectionFromTop(position, offset);
        } else if (childPosition < getChildCount()) {
            setSelectionFromTop(position, offset);
        }
    }


    /**
     * DONE shows the action button with "show next" and the progress view; ERROR shows it with
     * "retry" and hides progress; LOADING shows the secondary button with loading text and
     * progress.
     */
    public void setFooterState(int newState) {
        switch (newState) {
            case FOOTER_STATE_DONE:
                footerSecondaryButton.setVisibility(GONE);
                footerActionButton.setVisibility(VISIBLE);
                footerProgress.setVisibility(VISIBLE);
                ((TextView) footerActionButton.findViewById(R.id.autoload_text)).setText(
                        R.string.reviews_show_next);
                break;
            case FOOTER_STATE_ERROR:
                footerSecondaryButton.setVisibility(GONE);
                footerProgress.setVisibility(GONE);
                footerActionButton.setVisibility(VISIBLE);
                ((TextView) footerActionButton.findViewById(R.id.autoload_text)).setText(
                        R.string.reviews_retry);
                break;
            case FOOTER_STATE_LOADING:
                footerSecondaryButton.setVisibility(VISIBLE);
                footerProgress.setVisibility(VISIBLE);
                footerActionButton.setVisibility(GONE);
                ((TextView) footerSecondaryButton.findViewById(R.id.bottom_text)).setText(
                        R.string.reviews_loading);
                footerSecondaryButton.setOnClickListener(this);
                break;
        }
    }

    public void setLoadingState(int newState) {
        // IDLE hides the loading panel and the empty message. FIRST shows the panel with the retry
        // button. NEXT shows it without retry and hides the empty message. EMPTY shows the empty
        // message only when the panel is hidden, and otherwise starts the spinner.
        switch (newState) {
            case LOADING_STATE_IDLE:
                spinnerDrawable.stop();
                loadingPanel.setVisibility(GONE);
                emptyFooter.setVisibility(GONE);
                break;
            case LOADING_STATE_FIRST:
                spinnerDrawable.stop();
                loadingPanel.setVisibility(VISIBLE);
                loadingText.setText(R.string.loading_placemark_description);
                retryButton.setVisibility(VISIBLE);
                retryButton.setOnClickListener(this);
                break;
            case LOADING_STATE_NEXT:
                spinnerDrawable.stop();
                loadingPanel.setVisibility(VISIBLE);
                loadingText.setText(2131296502);
                retryButton.setVisibility(GONE);
                emptyFooter.setVisibility(GONE);
                break;
            case LOADING_STATE_EMPTY:
                if (loadingPanel.getVisibility() != VISIBLE) {
                    emptyFooter.setVisibility(VISIBLE);
                } else {
                    spinnerDrawable.start();
                }
                break;
        }
    }

    public int getFooterOffset() {
        return footerOffset;
    }

    public View getFooterProgress() {
        return footerProgress;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener is set. Both footer buttons go to onRateClick with
        // the clicked view, and retry goes to onReviewsRefresh.
        if (actionListener == null) {
            return;
        }
        if (v == footerSecondaryButton || v == footerActionButton) {
            actionListener.onRateClick(v);
        } else if (v == retryButton) {
            actionListener.onReviewsRefresh();
        }
    }

    public void setActionListener(CardCallbacks actionListener) {
        this.actionListener = actionListener;
    }

    public void setTouchBlocked(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }
}
