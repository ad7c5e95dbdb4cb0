/*
 * Presents place cards as a pager inside a sliding drawer below a header with three buttons, and
 * reports selection and analytics as the user slides cards or moves the drawer. show attaches a
 * CardDataPagerAdapter to a CardDataSource, either new or reused for the same source, and plays
 * the show animation. close hides the drawer, and reset tears everything down once the drawer
 * finishes moving. A show that arrives during an animation is queued and replayed at its end. Each
 * page is registered after layout or when scrolling settles: it gets the buttons and slide
 * callback and sets the drawer's collapsed inset from its height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.gui.CardSlidingDrawer;
import ru.yandex.yandexmapt.gui.CardViewPager;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;

public class SlidingCardPresenter implements CardCallback {
    
	public static String TAG = "SlidingCardPresenter";

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Sizes in dp, turned into pixels in the constructor; at density 2.0 they become 240 and 60
     * pixels.
     */
    final int expandedDp = 120, peekDp = 30;

    private FragmentManager fragmentManager;
    CardSlidingDrawer drawer;
    View headerView;
    CardViewPager viewPager;

    PlaceCardListener callback;
    /**
     * The latest show request made while animating. Only one is kept: a later call overwrites it,
     * and the end of the animation or move replays it.
     */
    PlaceCardListener queuedCallback;
    CardDataSource queuedDataSource;
    Object queuedItem;

    private CardDataPagerAdapter pagerAdapter;
    /**
     * The page last reported through onPageSelected or used for tracking; close and reset clear it
     * so the next selection is reported again.
     */
    Object currentPage;

    /**
     * Set by markExpanded once the show animation ends; onCardClicked needs it before it can
     * return true for a collapsed drawer.
     */
    private boolean expanded = false;
    private boolean visible = false;
    /**
     * Set when the drawer enters state -10000 or close finds it there; the next onMoveFinished
     * consumes it and runs reset.
     */
    boolean pendingClose = false;

    /**
     * True from a show or close until its animation or drawer move ends. While it is set, close is
     * refused, show is queued and card selection is ignored.
     */
    boolean animating = false;
    private ImageButton leftButton;
    private View rootView;

	private ImageButton middleButton;
	private ImageButton rightButton;

    /**
     * peekOffset in pixels; the header only moves once the drawer slides past it.
     */
    int peekOffset;
    private int expandedOffset;

    /**
     * Moves the header view through setY and is reset on teardown.
     */
    protected ViewTranslator mapController;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        
    	final SlidingCardPresenter presenter = SlidingCardPresenter.this;

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        // Clearing animating before the replay lets show run doShow at once instead of queueing
        // the request again.
        public void onAnimationEnd(Animation animation) {
            presenter.animating = false;
            presenter.markExpanded();

            if (presenter.queuedDataSource != null) {
                presenter.show(presenter.queuedCallback, presenter.queuedDataSource, presenter.queuedItem);
                presenter.queuedCallback = null;
                presenter.queuedDataSource = null;
                presenter.queuedItem = null;
            }
        }
    };

    boolean userSwiped = false;

    private DrawerCallback drawerListener = new DrawerCallback() {
    	
    	final SlidingCardPresenter presenter = SlidingCardPresenter.this;

        public void onMoveStarted() {
        }

        public void onMoveFinished() {
            // Teardown waits until the drawer stops moving. Any queued show then runs on the
            // emptied presenter, which builds a fresh adapter because reset nulled the old one.
            if (presenter.pendingClose) {
                presenter.pendingClose = false;
                presenter.animating = false;
                presenter.reset();
                if (presenter.queuedDataSource != null) {
                    presenter.show(presenter.queuedCallback, presenter.queuedDataSource, presenter.queuedItem);
                    presenter.queuedCallback = null;
                    presenter.queuedDataSource = null;
                    presenter.queuedItem = null;
                }
            }
        }

        public void onSlide(int top, float slideOffset) {
            if (slideOffset < 0.0f) {
                // Negative offsets make the header follow the drawer; other offsets put it back at
                // 0. registerPage sets the collapsed inset to minus the peek height. Example: top
                // 900, height 1000 and inset -300 give offset 200; with peekOffset 60 the header's
                // Y becomes 140.
                int offset = top - (presenter.drawer.getHeight() + presenter.drawer.getCollapsedInset());
                if (offset > presenter.peekOffset)
                    presenter.mapController.setY(presenter.headerView, offset - presenter.peekOffset);
            }
            else
                presenter.mapController.setY(presenter.headerView, 0.0f);
        }

        public void onStateChanged(int oldState, int newState) {
            // The card stays active in every state except -10003.
            if (newState == -10003)
                setCardVisible(false);
            else
                setCardVisible(true);

            if (newState == -10002 || newState == -10003) {
                CardPage card = presenter.getCurrentPage();
                if (card != null)
                    card.onShown();
            }

            // Entering -10002 or -10003 is tracked, except when moving directly between those two
            // states.
            if (newState == -10002 && oldState != -10003 ||
                    newState == -10003 && oldState != -10002) {

                // userSwiped is set only when onFragmentSelected calls drawer.expand(), and that
                // path is reported as "tap"; other moves are reported as "swipe".
                if (presenter.userSwiped)
                    presenter.trackAction("tap");
                else
                    presenter.trackAction("swipe");

                presenter.userSwiped = false;
            }
            if (newState == -10000) {
                presenter.pendingClose = true;
            }
        }

        private void setCardVisible(boolean visible) {
            CardPage card = presenter.getCurrentPage();
            // Skips pages whose view is not created yet.
            if (card != null && card.getView() != null)
                card.setActive(visible);
        }
    };

    private SlideCallback pageSlideListener = new SlideCallback() {

    	final SlidingCardPresenter presenter = SlidingCardPresenter.this;

        @Override
        public void onSlide(float slideOffset) {
            // Drawer touch is re-enabled when the page's slide offset is 0, and disabled while the
            // page slides with the drawer in state -10003.
            if (slideOffset == 0)
                presenter.drawer.enableTouch();
            else if (presenter.drawer.getState() == -10003)
                presenter.drawer.disableTouch();
        }

        @Override
        public void onFragmentSelected(AbstractCardFragment fragment) {
            // Ignored while a show or close animation runs. From state -10001 the tap expands the
            // drawer; from any other state it collapses the drawer and scrolls the card to the
            // top.
            if (!presenter.animating) {
                if (presenter.drawer.getState() == -10001) {
                    presenter.userSwiped = true;
                    presenter.drawer.expand();
                }
                else {
                    presenter.drawer.collapse();
                    fragment.scrollToTop();
                }
            }
        }
    };

    /**
     * Tracks page changes of the card pager and reports swiped-to cards.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        final SlidingCardPresenter presenter = SlidingCardPresenter.this;

        /**
         * True from the start of a user drag until the next new page is selected, so only dragged
         * changes send the slide analytics event.
         */
        private boolean pageChanging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            final int position;
            position = presenter.viewPager.getCurrentPosition();

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                pageChanging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, the page is registered without notifying the callback,
                // since onPageSelected already reported it.
                presenter.registerPage(position, false);
            }

        }

        @Override
        public void onPageSelected(int pos) {
            // instantiateItem returns the fragment already held for pos, so comparing it with
            // currentPage detects a real change.
            Object page = presenter.viewPager.getPagerAdapter().instantiateItem(
                    presenter.viewPager, pos);
            if (page != presenter.currentPage) {
                final CardPage pageInterface = (CardPage) page;
                presenter.currentPage = page;
                if (presenter.callback != null)
                    presenter.callback.onItemSelected(pageInterface.getOverlayItem(), presenter.drawer.isExpanded());
                int drawerState = presenter.drawer.getState();
                if (pageChanging) {
                    // In states -10003 and -10002 the slide counts as opening a place view and
                    // also reports place.appear; in other states it counts as showing a place
                    // card.
                    final String eventName = ( drawerState == -10003 || drawerState == -10002)
                                        ? "search.open-place-view"
                                        : "search.show-place-card" ;

                    if (drawerState == -10003 || drawerState == -10002)
                            MapApplication.reportEvent("place.appear");
                    MapApplication.sendEvent(
                            eventName,
                            new HashMap<String,String>()
                            {{
                                put("source", "map");
                                put("action", "slide");
                                Address card = (Address)((CardPage)(presenter.currentPage)).getOverlayItem();
                                if (card instanceof Organization) {
                                    Organization orgCard = (Organization) card;
                                    put("toponym", "false");
                                    if(orgCard.getAliases().size() > 0)
                                        put("category", orgCard.getAliases().get(0));
                                    put("oid", orgCard.getKey());
                                    put("advertisement", String.valueOf(orgCard.isChecked()));

                                } else {
                                    put("toponym", "true");
                                    put("category", "");
                                    put("oid", "");
                                    put("name", "");
                                    put("advertisement", "");
                                }
                                // This later put replaces the empty name written in the else
                                // branch, so name is always the locality.
                                put("name", card.getLocality());
                            }}
                    );
                }

                pageChanging = false;
            }
        }

        @Override
        public void onPageScrolled(int i,float x, int y){ }
    }

    public SlidingCardPresenter(FragmentManager fragmentManager, View rootView) {
        this.fragmentManager = fragmentManager;
        this.rootView = rootView;
        // The pager is looked up inside the drawer and the three buttons inside the header, so the
        // layout must nest them that way.
        drawer = (CardSlidingDrawer) rootView.findViewById(R.id.slidingCardDrawer);
        headerView = rootView.findViewById(R.id.slidingCardHeader);
        viewPager = (CardViewPager) drawer.findViewById(R.id.slidingCardView);
        leftButton = (ImageButton) headerView.findViewById(R.id.share);
		middleButton = (ImageButton) headerView.findViewById(R.id.bookmarks);
		rightButton = (ImageButton) headerView.findViewById(R.id.close);
        Context context = rootView.getContext();

        float density = context.getResources().getDisplayMetrics().density;
        expandedOffset = (int) (expandedDp * density);
        peekOffset = (int) (peekDp * density);
        drawer.setDockThreshold(expandedOffset);

        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_down);
        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_up);

        viewPager.setPageChangeListener(new PageChangeListener());
        mapController = ViewTranslatorFactory.create();
        // The drawer listener drives teardown and tracking; close reaches reset only through it.
        drawer.addListener(drawerListener);
    }

    final void markExpanded() {
        // Runs when the show animation ends: it calls onClosed and then marks the presenter
        // expanded.
        if (callback != null)
            callback.onClosed();
        expanded = true;
    }

    final void reset() {
        // The callback receives the old adapter before it is detached and nulled.
        if (callback != null)
            callback.onPagerChanged(pagerAdapter);
        expanded = false;
        visible = false;
        drawer.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        mapController.reset();
        currentPage = null;

        middleButton.setOnClickListener(null);
        leftButton.setOnClickListener(null);
        rightButton.setOnClickListener(null);
        // The pager is detached before the reusable fragments are cleared. Afterwards pagerAdapter
        // is null, so getCurrentPage returns null and the next show builds a new adapter.
        viewPager.setAdapter(null, 0);
        pagerAdapter.clearReusableFragments();
        pagerAdapter = null;
    }

    public CardPage getCurrentPage() {
        // Returns only a fragment that already exists at the pager's position; returns null before
        // the first show and after reset.
        return pagerAdapter == null ? null : (CardPage) pagerAdapter.getExistingFragment(viewPager.getCurrentPosition());
    }

    public boolean isVisible() {
        return visible;
    }

    public void close() {
        if (animating) {
            Log.w(TAG, "close: SlidingDrawer is already animating");
            return;
        }
        if (!visible) {
            Log.w(TAG, "close SlidingDrawer is already not visible");
            return;
        }

        currentPage = null;
        animating = true;
        expanded = false;
        // If the drawer is already in state -10000, no move is started and only the flag is set.
        // Otherwise hide starts the move, and reset runs in onMoveFinished once pendingClose is
        // set.
        if (drawer.getState() == -10000)
            pendingClose = true;
        else
            drawer.hide();
    }

    public int getDrawerState() {
        return drawer.getState();
    }

    public void show(PlaceCardListener callback, CardDataSource dataSource, Object item) {
        // The stored request is replayed by onAnimationEnd or onMoveFinished.
        if (animating) {
            Log.d(TAG, "show: SlidingDrawer is already animating, adding to queue");
            queuedCallback = callback;
            queuedDataSource = dataSource;
            queuedItem = item;
            return;
        }

        doShow(callback, dataSource, item);
    }

    private void doShow(PlaceCardListener callback, CardDataSource dataSource, Object item) {
        visible = true;
        this.callback = callback;

        // indexOf returning -2 is treated as not found and closes the drawer; close does nothing
        // if it is already animating or hidden.
        int newPage = dataSource.indexOf(item);
        if (newPage == -2) {
            Log.e(TAG, "doShow: selectedItem is not found: " + dataSource + " "
                            + item);
            close();
            return;
        }

        // Nothing is rebuilt when the item is already the current page of a live adapter; only
        // visible and callback change.
        if (newPage != viewPager.getCurrentPosition() || pagerAdapter == null || pagerAdapter.getDataSource() == null) {
            boolean animate = true;

            // With the same source already shown, the source is asked to move, or past the end to
            // swap, newPage and pos, and the pager then scrolls smoothly to pos, the page after
            // the current one. Example: current 2, newPage 5 and count 10 give pos 3 and move(5,
            // 3); when pos equals newPage, nothing is moved.
            if (pagerAdapter != null && pagerAdapter.getDataSource() == dataSource) {
                final int pos = viewPager.getCurrentPosition() + 1;
                if (pos != newPage) {
                    if (pos < dataSource.getCount())
                        pagerAdapter.move(newPage, pos);
                    else
                        pagerAdapter.swap(newPage, pos);
                }
                viewPager.setCurrentPosition(pos, true);
                animate = false;
            }
            else {
                // A different source, or none yet, gets a fresh adapter opened at newPage; only
                // this branch plays the show animation.
                pagerAdapter = new CardDataPagerAdapter(fragmentManager, this);
                viewPager.setAdapter(pagerAdapter, newPage);
            }

            if (animate) {

                animating = true;
                // The adapter receives its source here, after setAdapter; until then its getCount
                // returns 0.
                pagerAdapter.setDataSource(dataSource);
                rootView.setVisibility(View.VISIBLE);
                pagerAdapter.startUpdate(viewPager);
                pagerAdapter.finishUpdate(viewPager);
                showAnimation.setAnimationListener(animationListener);
                // The drawer is put in state -10001 before it becomes visible. The drawer and the
                // header share one animation, whose listener ends the animating phase.
                drawer.setState(-10001);
                drawer.setVisibility(View.VISIBLE);
                drawer.startAnimation(showAnimation);
                headerView.startAnimation(showAnimation);

                /*
                 * Registers the current page after layout; the listener stays
                 * until registration succeeds or the adapter is gone.
                 */
                viewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            final SlidingCardPresenter present = SlidingCardPresenter.this;

                            @Override
                            public void onGlobalLayout() {
                                boolean success = true;

                                if (present.viewPager.getPagerAdapter() != null) {
                                    int currentItem = present.viewPager.getCurrentPosition();
                                    // registerPage needs measured heights, which is why it runs
                                    // after layout. notify is true here so the callback learns the
                                    // first selected item.
                                    success = present.registerPage(currentItem, true);
                                }

                                if (success)
                                    present.viewPager.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                            }
                        });
            }
        }
    }

    /**
     *
     * @param currentItem page index
     * @param notify
     *            Whether the callback should be told about the selected item
     * @return Success status
     */
    final boolean registerPage(int currentItem, boolean notify) {
        final PagerAdapter adapter;
        adapter = viewPager.getPagerAdapter();
        // Every false return keeps the layout listener in doShow trying again.
        if (adapter == null) {
            Log.e(TAG, "registerPage: got no adapter anymore");
            return false;
        }
        CardPage page = getCurrentPage();
        if (page == null) return false;

        // The callback is told before the view check, so a retry after a missing view notifies it
        // again.
        if (notify && callback != null) {
            callback.onItemSelected(page.getOverlayItem(), drawer.isExpanded());
        }

        View view = page.getView();
        if (view == null) {
            Log.w(TAG, "registerPage: got no view");
            return false;
        }

        View clipping = (View) view.findViewById(R.id.card_wrapper);

        // Example: a card wrapper 200 px high under a 56 px header gives peekHeight 256 and a
        // collapsed inset of -256.
        int bodyHeight = clipping.getHeight();
        int peekHeight = bodyHeight + headerView.getHeight();

        drawer.setCollapsedInset(-peekHeight);
        boolean fullyExpanded = drawer.isFullyExpanded();

        // The page is active unless the drawer is fully expanded.
        page.setActive(!fullyExpanded);
        page.setSlideCallback(pageSlideListener);
        page.setButtons(leftButton, middleButton, rightButton);
        final Rect clip = page.getClipRect();
        viewPager.setClipRect(clip);
        page.onShown();
        return true;
    }

    @Override
    public boolean onCardClicked(CardPage card) {
        // While the drawer is expanded, any click is accepted. Otherwise only a click on the
        // current card is accepted, and only after the show animation has ended.
        if (drawer.isExpanded())
            return true;

        // The adapter casts the card to AbstractCardFragment and locates it by its address.
        final int position = pagerAdapter.getItemPosition(card);
        return viewPager.getCurrentPosition() == position && expanded;
    }

    @Override
    public boolean onCardLongClicked(CardPage card) {
        // Identity check: true only for the fragment at the current position.
        return (CardPage)pagerAdapter.getExistingFragment(viewPager.getCurrentPosition()) == card;
    }

    @Override
    public boolean onBackPressed() {
        return drawer.isExpanded();
    }

    public void addDrawerListener(DrawerCallback listener) {
        drawer.addListener(listener);
    }

    public void removeDrawerListener(DrawerCallback listener) {
        drawer.removeListener(listener);
    }

    public void openCurrent() {
        // Requires an adapter; nothing happens when no fragment exists at the current position.
        AbstractCardFragment fragment = (AbstractCardFragment) pagerAdapter.getExistingFragment(viewPager.getCurrentPosition());
        if (fragment != null)
            openFragment(fragment);
    }

    public void openFragment(AbstractCardFragment fragment) {
        // Same collapse and scroll-to-top as a tap on a card outside state -10001.
        drawer.collapse();
        fragment.scrollToTop();
    }
        private void trackAction(final String action) {

           // Falls back to the page at the current position and sends nothing if there is none.
           if (currentPage == null){
               currentPage = getCurrentPage();
               if (currentPage == null)
                   return;
            }
            MapApplication.reportEvent("place.appear");
            MapApplication.sendEvent(
                    "search.open-place-view",
                    new HashMap<String, String>() {{
                        put("source", "map");
                        put("action", action);
                        // The overlay item must be an Address. Organizations add their first alias
                        // as category, their key as oid and their checked flag as advertisement.
                        // Other addresses send empty values, and name is always the locality.
                        Address card = (Address) ((CardPage) (currentPage)).getOverlayItem();
                        if (card instanceof Organization) {
                            Organization orgCard = (Organization) card;
                            put("toponym", "false");
                            if (orgCard.getAliases().size() > 0)
                                put("category", orgCard.getAliases().get(0));
                            put("oid", orgCard.getKey());
                            put("advertisement", String.valueOf(orgCard.isChecked()));

                        } else {
                            put("toponym", "true");
                            put("category", "");
                            put("oid", "");
                            put("name", "");
                            put("advertisement", "");
                        }
                        put("name", card.getLocality());
                    }}
            );
        }

}
