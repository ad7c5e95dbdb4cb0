/*
 * A FrameLayout that slides its content vertically as a card between the expanded, half, collapsed
 * and hidden positions. It does this by scrolling itself, so the card's top sits at -getScrollY().
 * onInterceptTouchEvent takes vertical drags from the children once they pass touch slop, and
 * onTouchEvent then follows them. On release, updateState picks a state from the position and
 * speed, and animateSettle hands the move to a SlidingScroller. dispatchDraw steps that scroller
 * on each frame, applies the scroll, reports offsets, and closes the move once it stops. The
 * scroller is created only in onFinishInflate, so the methods that use it need the view to have
 * been inflated.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawerCallback;
import unnamed.SlidingScroller;
import unnamed.StyleableIds;

public class CardSlidingDrawer extends FrameLayout {

    public static final String TAG = "CardSlidingDrawer";

    /**
     * MODE_FREE lets the card stop at the half state. In MODE_PINNED, updateState has no half
     * branch, so only expanded, collapsed and hidden are reached.
     */
    public static final int MODE_PINNED = 1;
    public static final int MODE_FREE   = 0;

    /**
     * The state values are large negatives so that scrollToOffset can tell them apart from real
     * top offsets, which it never lets drop below zero.
     */
    public static final int STATE_EXPANDED  = -10003;
    public static final int STATE_HALF      = -10002;
    public static final int STATE_COLLAPSED = -10001;
    public static final int STATE_HIDDEN    = -10000;

    private static final float SETTLE_DISTANCE_DP = 20;
    private static final int ANIMATION_DURATION_MS = 600;

    /**
     * When autoPosition is on, onLayout chooses the mode. dockThreshold is in raw pixels, unlike
     * the dp-scaled thresholds, and is compared with the gap between the collapsed and half
     * positions.
     */
    private boolean autoPosition  =  true;
    private int     dockThreshold =   200;
    private int     mode          =    MODE_PINNED;
    private int     state         = STATE_COLLAPSED;
    private int     collapsedInset;
    private int     anchorOffset;
    private int     contentTop;
    private boolean animating;
    private boolean dragging;
    /**
     * The finger's y minus the card top at the start of the drag, so the card keeps the same point
     * under the finger while it moves.
     */
    private int     touchOffset;
    private boolean touchLocked;
    private SlidingScroller scroller;
    private List<DrawerCallback> listeners;

    /**
     * Obtained on ACTION_DOWN and recycled in endDrag.
     */
    private VelocityTracker velocityTracker;

    /**
     * Pixel values, computed once in the constructor from the dp constants below.
     */
    private final int snapThreshold;
    private final int flingVelocity;
    private final int settleVelocity;
    private final int expandVelocity;
    private final int pixelVelocityUnits;
    private final int settleDistance;

    private int hideThreshold = 120;
    private boolean allowHide = true;

    //touch threshold
    private static final float SNAP_DISTANCE_DP = 40;
    private static final float FLING_VELOCITY_DP =1500f;
    private static final float EXPAND_VELOCITY_DP = 2000;
    private static final float MAX_SETTLE_VELOCITY_DP = 2000;
    private static final float HIDE_THRESHOLD_DP = 60;
    private static final int VELOCITY_UNITS = 1000;
    private static final int FLING_SAMPLE_COUNT = 6;

    private boolean suppressSlide = false;
    /**
     * The finger y where the drag first went below the collapsed offset. 0 or Float.MIN_VALUE
     * means no overscroll is in progress, because the check needs a value above Float.MIN_VALUE.
     */
    float lastOverscrollY = 0;

    //position of the last ACTION_DOWN
    float downX = 0;
    float downY = 0;
    /**
     * Set once a gesture is left to the children (a horizontal move, or an upward move on a fully
     * expanded card), so later moves of the same gesture are not tested again.
     */
    boolean gestureDecided = false;

    /**
     * True after a touch outside the card in the half state. onTouchEvent then consumes events
     * until an ACTION_UP outside the card collapses the drawer.
     */
    boolean touchedOutside =false;

    //called after inflated
    @Override
    protected void onFinishInflate() {
        // The scroller is made here rather than in the constructor, so it stays null until
        // inflation finishes; onVisibilityChanged checks for that.
        scroller = new SlidingScroller( getContext(), new OvershootInterpolator(1.5f) );
    }

    public CardSlidingDrawer( Context context, AttributeSet attrs, int resStyle ) {

        super(context, attrs, resStyle);

        TypedArray a;
        a = context.obtainStyledAttributes(attrs, StyleableIds.STYLEABLE_7F010078, resStyle, 0 );
        // Indexes 3 and 4 of the styleable array give the collapsed inset and the anchor offset;
        // both are 0 when unset.
        collapsedInset = (int)a.getDimension( 3, 0.0f);
        anchorOffset = (int)a.getDimension( 4, 0 );

        // Convert dp values to pixels
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2 the snap
        // threshold is 80 px and the fling velocity is 3000 px/s.
        snapThreshold = (int)(density * SNAP_DISTANCE_DP + 0.5f);
        flingVelocity = (int)(density * FLING_VELOCITY_DP + 0.5f);
        settleVelocity = (int)(density * MAX_SETTLE_VELOCITY_DP + 0.5f);
        expandVelocity = (int)(density * EXPAND_VELOCITY_DP + 0.5f);
        // computeCurrentVelocity reports pixels per second, matching the density-scaled
        // thresholds so they compare consistently across screens.
        pixelVelocityUnits = VELOCITY_UNITS;
        settleDistance = (int) (density * SETTLE_DISTANCE_DP + 0.5f);
        // Replaces the 120 px field default with 60 dp.
        hideThreshold = (int) (density * HIDE_THRESHOLD_DP + 0.5f);

        a.recycle();

        setAlwaysDrawnWithCacheEnabled( false );
        listeners = new ArrayList<DrawerCallback>();

    }

    public CardSlidingDrawer( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    /**
     * Applies any jump left pending by setState first. Then, with autoPosition on, it picks the
     * mode from the gap between the collapsed and half tops. For example, height 1000, inset 0 and
     * anchor 850 give a gap of 150, which is below the default 200, so the drawer becomes pinned.
     * An anchor of 400 gives 600 and free mode.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //first layout after a state change - jump to the state without animation
        if( needsInitialPosition ) {
            needsInitialPosition = false;
            int dest = scrollToOffset( state );
            // scrollToOffset returns a scroll Y, so negating it gives the top. Syncing the
            // scroller makes the next animation start from where the card really is.
            scroller.setCurrentPosition(-dest);
        }

        if( autoPosition ) {
            int stateOffset = getAnchorOffset();
            int collapsedOffset = getCollapsedBottom() - stateOffset;
            // Saved so a mode switch can be detected. setMode may also turn half into expanded
            // before the jump below.
            int oMode = getMode();
            if (collapsedOffset < dockThreshold) {
                setMode(MODE_PINNED);
            } else {
                setMode(MODE_FREE);
            }
            // Jumps without animation when the mode flipped or the bounds changed, so the card
            // matches its state at the new size.
            if ((mode != oMode) || changed) {
                //jump to state
                scrollToOffset( getOffsetForState( state ));
            }
        }
    }

    private boolean needsInitialPosition = true;

    /**
     * Decides who owns a gesture. Children keep horizontal moves and upward moves of a fully
     * expanded card. Any other vertical move past touch slop starts a drag, and from then on the
     * drawer takes the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if( touchLocked )
            return false;

        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();

        Rect r = touchBounds;
        // The card's bounds in the view's own coordinates: content scrolled by getScrollY() shows
        // its top at -getScrollY().
        r.set(0 , -getScrollY(),  getWidth(), -getScrollY() + getHeight() );
        //if touch is outside card while we are in "half" state
        //take the touch event, the drawer is collapsed on release
        if ( state == CardSlidingDrawer.STATE_HALF && !r.contains( (int)eventX, (int)eventY ) ) {
            touchedOutside = true;
            return true;
        }
        if ( action == MotionEvent.ACTION_DOWN ) {
            downX = eventX;
            downY = eventY;
            gestureDecided = false;
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
        } else if( !gestureDecided && action == MotionEvent.ACTION_MOVE) {
            int max = ViewConfiguration.get( getContext() ).getScaledTouchSlop();
            if (Math.abs(downY - eventY) >= max) {
                boolean isMoveDownEvent = (eventY > downY);
                // A scroll of 0 means the card is fully up and can go no higher, so an upward
                // swipe goes to the content.
                if (!isMoveDownEvent && getScrollY() == 0)
                    gestureDecided = true;
                else {
                    //Ensure child ready to slide
                    ensureChildLaidOut();
                    for( int i = 0 ; i < listeners.size() ; i++ ) {
                        listeners.get(i).onMoveStarted();
                    }
                    //start drag
                    int overridenPosition = -getScrollY();
                    // For example, with the card top at 400 and the finger at 450, touchOffset is
                    // 50, so a later move to 500 puts the top at 450.
                    touchOffset = (int) eventY - overridenPosition;
                    startDrag( overridenPosition );
                    //set velocity tacker
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    return true;
                }
            } else if (Math.abs(downX - eventX) >= max) {
                gestureDecided = true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( touchLocked )
            return true;

        int action = event.getAction();
        if( dragging ) {
            velocityTracker.addMovement(event);
            switch ( action ) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears the overscroll point so the next drag starts undamped;
                    // Float.MIN_VALUE fails the greater-than test below.
                    lastOverscrollY = Float.MIN_VALUE;//reset
                    VelocityTracker m = velocityTracker;
                    m.computeCurrentVelocity(pixelVelocityUnits);
                    float yVelocity = m.getYVelocity();
                    // jump to appropriate state
                    int currentTop = -getScrollY();
                    // A fast downward fling collapses the card, except from collapsed, where
                    // settleAfterFling may hide it. A fast upward fling expands it, and a slow
                    // release settles by position.
                    if (Math.abs(yVelocity) >= flingVelocity) {
                        if ( yVelocity > 0 ) {
                            if ( state == STATE_COLLAPSED ) {
                                settleAfterFling( currentTop, yVelocity );
                            } else {
                                collapse();
                            }
                        } else {
                            expand();
                        }
                    } else {
                        settleAfterFling( currentTop, yVelocity );
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offset = (int) event.getY() - touchOffset;//new top of the card
                    // Below the collapsed offset, movement past the first overscroll point counts
                    // at 1/1.5. For example, touchOffset 100, overscroll point 900 and finger at
                    // 960 give (60/1.5)+900-100 = 840 instead of 860.
                    if (offset > getOffsetForState(STATE_COLLAPSED)) {
                        //dragging below the collapsed position is slowed down
                        if( this.lastOverscrollY > Float.MIN_VALUE ) {
                            offset = (int) ( (event.getY() - this.lastOverscrollY)/1.5f + this.lastOverscrollY - touchOffset );
                        } else {
                            this.lastOverscrollY = event.getY();
                        }
                    }
                    scrollToOffset(offset);
                    break;
            }

        } else if (touchedOutside) {
            if (action == MotionEvent.ACTION_UP) {
                float eventX = event.getX();
                float eventY = event.getY();
                Rect r = touchBounds;
                r.set(0 , -getScrollY(),  getWidth(), -getScrollY() + getHeight() );
                if ( !r.contains( (int)eventX, (int)eventY ) ) {
                    touchedOutside = false;
                    collapse();
                    return super.onTouchEvent(event);
                }
            }
            // Consumes every event of an outside touch. An ACTION_UP back inside the card leaves
            // the drawer as it is.
            return true;
        }
        return dragging || super.onTouchEvent(event);
    }

    /**
     * After updateState picks the state, the velocity is replaced by ±1. animateSettle then sees a
     * speed below flingVelocity and runs a timed scroll toward the bound for that state.
     */
    private void settleAfterFling( int top, float velocity ) {

        updateState(top, velocity);
        //velocity sign now tells whether to settle at the lower or the upper bound
        switch( state ) {
            case STATE_COLLAPSED:
                velocity = 1f;
                break;
            case STATE_HALF:
                // In the half state the sign points toward the anchor. If the top is exactly at
                // the anchor, the release velocity is kept.
                if(top < getAnchorOffset() ) {
                    velocity = 1f;
                } else if(top > getAnchorOffset() ) {
                    velocity = -1f;
                }
                break;
            case STATE_EXPANDED:
                velocity = -1f;
                break;
            case STATE_HIDDEN:
                velocity = 1f;
                break;
        }

        // Hiding uses a short 100 ms scroll straight to the hidden offset instead of
        // animateSettle.
        if ( state == STATE_HIDDEN ) {
            int position = getOffsetForState( state );
            scroller.startScroll( top, position, 0, 100, settleVelocity );
            animating = true;
            invalidate();
        } else {
            animateSettle( top, velocity, true );
        }
    }

    private int getAnchorOffset() {
        return anchorOffset;
    }

    /**
     * The top offset of the collapsed card: view height plus collapsedInset.
     */
    private int getCollapsedBottom() {
        return getHeight() + collapsedInset;
    }

    /**
     * Shared by both touch handlers so that no Rect is allocated per event.
     */
    private final Rect touchBounds = new Rect();

    /**
     * Sets the state before animating and re-enables touch. expandVelocity (2000 dp) exceeds
     * flingVelocity (1500 dp), so animateSettle flings down toward the collapsed bound.
     */
    private void animateCollapse(int top) {
        for( int i = 0 ; i < listeners.size() ; i++ ) {
            listeners.get(i).onMoveStarted();
        }
        startDrag(top);
        int oldState = state;
        state = STATE_COLLAPSED;
        enableTouch();
        notifyStateChanged(oldState);
        animateSettle( top, expandVelocity, true );
    }

    /**
     * From collapsed, free mode stops at half and pinned mode goes to expanded; any other state
     * expands fully. The negative velocity makes animateSettle fling toward its lower bound.
     */
    private void animateExpand(int top) {
        for( int i = 0 ; i < listeners.size() ; i++ ) {
            listeners.get(i).onMoveStarted();
        }
        startDrag( top );
        int oldState = state;
        if( state == STATE_COLLAPSED ) {
			if (mode == MODE_FREE)
				state = STATE_HALF;
			else state = STATE_EXPANDED;
        } else {
			state = STATE_EXPANDED;
        }
        notifyStateChanged(oldState);
        animateSettle( top, -expandVelocity, true );
    }

    /**
     * Records whether the end of the last animation has been handled, so the finishing block in
     * dispatchDraw runs once per animation.
     */
    private boolean idle = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // On each frame while the scroller runs, the scroll is applied, listeners get the offset,
        // and another frame is posted 16 ms later.
        if (scroller.computeScrollOffset()) {
            idle = false;
            int y = scroller.getCurrentPosition();
            scrollTo(0, -scroller.getCurrentPosition() );
            postInvalidateDelayed(16);
            notifyOffset(y);
        } else if( !idle ) {
            idle = true;
            if( hasPendingState ) {
                // Passes the state saved by hide as the old state and the current state as the new
                // one.
                notifyStateChanged(pendingState);
                hasPendingState = false;
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onMoveFinished();
                }
            }
            if (suppressSlide) {
                suppressSlide = false;
            }
            animating = false;
            endDrag();
        }

        super.dispatchDraw( canvas );
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if( visibility != View.VISIBLE && scroller != null ) {
            scroller.abortAnimation();
        }
    }

    /**
     * A timed scroll from top to position with no change of state; setCollapsedInset uses it.
     */
    private void animateTo( int top, int position ) {
        this.animating = true;
        scroller.startScroll( top, position, settleDistance, ANIMATION_DURATION_MS, settleVelocity );
        invalidate();
    }

    /**
     * Sets the scroller's range [min, max] in top offsets and aims at max for a positive velocity
     * and at min otherwise. It then flings when the speed reaches flingVelocity, and otherwise
     * runs a 600 ms scroll. endDrag fires onMoveFinished here, and dispatchDraw fires it again
     * when the animation stops.
     */
    private void animateSettle( int top, float velocity, boolean animation ) {

        this.animating = true;

        int min = 0, nearDistance = settleDistance;
        int max = getHeight() + collapsedInset;

        // In the half state the anchor replaces whichever bound the velocity points to. Both
        // directions end at the anchor, and the other bound limits the fling.
        if ( state == STATE_HALF ) {
            //this handles special half state case of restricted dragging
            if (velocity < 0) {
                min = anchorOffset;
            } else {
                max = anchorOffset;
            }
        } else if( state == STATE_COLLAPSED) {
            min = 0;
        } else if ( state == STATE_HIDDEN) {
            // Hidden limits travel at the view height and uses no near distance.
            max = getHeight();
            nearDistance = 0;
        }

        scroller.abortAnimation();//break current animations
        int destination = velocity > 0 ? max : min;

        if (Math.abs(velocity) >= flingVelocity) {
            scroller.fling( 0, top, 0, (int) velocity, 0, 0, min, max, 0, nearDistance);
        } else {
            scroller.startScroll( top, destination, nearDistance, ANIMATION_DURATION_MS, (int) velocity );
        }
        //redraw
        invalidate();
        endDrag();
    }

    /**
     * Picks the new state from the release position, using snapThreshold as the margin around each
     * position; only collapsed in free mode also looks at velocity. For example, at density 2
     * (snap 80) with height 1000, inset 0 and anchor 400, a release from collapsed at top 700
     * gives half and one at 50 gives expanded. At 960 the card stays collapsed unless hiding
     * applies. Hidden has no case, so it stays unchanged.
     */
    private void updateState( int currentTop, float velocity ) {

        int oldState = state;

        if( mode == MODE_FREE) {
            switch ( state ) {
                case STATE_EXPANDED:
                    if( currentTop > ( getAnchorOffset() + snapThreshold ) ) {
                        state = STATE_COLLAPSED;
                    } else if( currentTop > snapThreshold ) {
                        state = STATE_HALF;
                    }
                    break;
                case STATE_HALF:
                    if( currentTop > ( getAnchorOffset() + snapThreshold )) {
                        state = STATE_COLLAPSED;
                    } else if( currentTop < ( getAnchorOffset() - snapThreshold ) ){
                        state = STATE_EXPANDED;
                    }
                    break;
                case STATE_COLLAPSED:
                    if( currentTop < snapThreshold ) {
                        state = STATE_EXPANDED;
                    } else if( currentTop < ( getCollapsedBottom() - snapThreshold )) {
                        state = STATE_HALF;
                    } else if( allowHide ) {
                        // Hides when the card is dragged more than hideThreshold past the
                        // collapsed bottom, or released downward at fling speed.
                        if (currentTop > (getCollapsedBottom() + hideThreshold) || (velocity >= flingVelocity)) {
                            state = STATE_HIDDEN;
                        }
                    }
                    break;
            }
        } else if( mode == MODE_PINNED ) {
            switch ( state ) {
                case STATE_EXPANDED:
                    if (currentTop > snapThreshold) {
                        state = STATE_COLLAPSED;
                    }
                    break;
                case STATE_COLLAPSED:
                    if (currentTop < (getCollapsedBottom() - snapThreshold)) {
                        state = STATE_EXPANDED;
                    } else if( allowHide ) {
                        if (currentTop > (getCollapsedBottom() + hideThreshold)) {
                            state = STATE_HIDDEN;
                        }
                    }
                    break;
            }
        }

        if (state != oldState) {
            notifyStateChanged( oldState );
        }
    }

    /**
     * Stops any running animation and marks idle, so dispatchDraw does not run its finishing block
     * for the stopped animation.
     */
    private void startDrag( int top ) {
        dragging = true;
        scroller.abortAnimation();
        animating = false;
        suppressSlide = false;
        idle = true;
    }

    /**
     * Maps a state to the card's top offset in pixels; any other value gives 0, the expanded
     * position.
     */
    private int getOffsetForState(int state) {

        switch( state ) {
            case STATE_EXPANDED:
                return 0;
            case STATE_HALF:
                return getAnchorOffset();
            case STATE_COLLAPSED:
                return getHeight() + collapsedInset;
            case STATE_HIDDEN:
                return getHeight();
        }
        return 0;
    }

    /**
     * Scrolls to a state constant or to a plain top offset.
     */
    private int scrollToOffset( int top ) {
        int bottom = getBottom();
        int topNow = getTop();
        int destination = 0;

        // For example, STATE_HALF with anchor 400 scrolls to -400, reports top 400 and returns
        // -400. A plain top of 250 scrolls to -250, and any other negative top clamps to 0.
        if( top == STATE_EXPANDED ) {
            destination = 0;
        } else if( top == STATE_HALF ) {
            destination = -getAnchorOffset();
        } else if( top == STATE_COLLAPSED ) {
            destination = -(collapsedInset + getHeight());
        } else if( top == STATE_HIDDEN ) {
            destination = -getHeight();
        } else {
            destination = top - getScrollY();
            if ( top < 0 ) {
                destination = 0;
            } else {
                destination = -top;
            }
        }

        scrollTo( 0, destination );
        invalidate();
        notifyOffset(-destination);
        return destination;
    }

    private void notifyStateChanged( int oldState ) {
        for( int i = 0 ; i < listeners.size() ; i++ ) {
            listeners.get(i).onStateChanged( oldState, state );
        }
    }

    private void notifyOffset( int top ) {
        if( suppressSlide ) {
            //suppressed while the collapsed inset is animated
        } else {
            // The fraction is 0 at collapsed and 1 at half, and rises above 1 toward expanded. For
            // example, height 1000, inset 0 and anchor 400 give a base of 600, so top 700 reports
            // 0.5 and top 0 reports about 1.67. If the anchor equals the collapsed offset, the
            // float division gives infinity or NaN rather than throwing.
            float base = getHeight() + collapsedInset - anchorOffset;
            float scrollOffset = (getHeight() + collapsedInset - top)/base;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onSlide( top, scrollOffset);
            }
        }
    }

    /**
     * Before a move, lays out the first child if it still waits for layout: full width, and the
     * height below contentTop plus anchorOffset. It then runs pre-draw listeners and builds the
     * child's drawing cache. It needs at least one child and is skipped while animating.
     */
    private void ensureChildLaidOut() {
        if( !animating ) {
            // t and b hold the bottom and the top, so t-b is the view height.
            final int t = getBottom(), b = getTop(), r = getRight(), l = getLeft();
            View child = getChildAt(0);

            if (child.isLayoutRequested()) {
                int mheight = (t-b-contentTop-anchorOffset);
                child.measure( MeasureSpec.makeMeasureSpec(r-l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mheight, MeasureSpec.EXACTLY));
                child.layout(0, contentTop+anchorOffset, child.getMeasuredWidth(),
                        contentTop+anchorOffset+child.getMeasuredHeight() );
            }

            ViewTreeObserver observer = child.getViewTreeObserver();
            observer.dispatchOnPreDraw();
            child.buildDrawingCache();
        }
    }

    private void endDrag() {
        dragging = false;
        for( int i = 0 ; i < listeners.size() ; i++ ) {
            listeners.get(i).onMoveFinished();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Every state other than collapsed, including half and hidden, collapses.
     */
    public void toggle() {
        if( state == STATE_COLLAPSED ) {
            expand();
        } else {
            collapse();
        }
    }


    public void collapse() {
        ensureChildLaidOut();
        animateCollapse( -getScrollY() );
    }

    private boolean hasPendingState = false;
    private int pendingState = STATE_COLLAPSED;
    /**
     * Switches to hidden at once, but listeners hear of the change only when the animation ends,
     * through pendingState in dispatchDraw. It also re-enables touch.
     */
    public void hide() {

        ensureChildLaidOut();

        for( int i = 0 ; i < listeners.size() ; i++ ) {
            listeners.get(i).onMoveStarted();
        }
        int top = -getScrollY();
        startDrag( top );
        //remember the old state, it is reported when the hide animation ends
        hasPendingState = true;
        pendingState = state;
        state = STATE_HIDDEN;
        enableTouch();
        // The positive expandVelocity flings down toward the view-height bound that animateSettle
        // sets for hidden.
        animateSettle( top, expandVelocity, true );
    }

    public void expand() {
        ensureChildLaidOut();
        animateExpand( -getScrollY() );
    }


    public void addListener( DrawerCallback callback ) {
        this.listeners.add(callback);
    }

    public void removeListener( DrawerCallback callback ) {
        this.listeners.remove(callback);
    }

    public void enableTouch() {
        this.touchLocked = false;
    }

    /**
     * Lock drawer for touch event
     */
    public void disableTouch() {
        this.touchLocked = true;
    }

    /**
     * Half counts as expanded here but not in isFullyExpanded.
     */
    public boolean isExpanded() {
        return ( state == STATE_EXPANDED ) || ( state == STATE_HALF );
    }

    public boolean isFullyExpanded() {
        return ( state == STATE_EXPANDED );
    }

    public boolean isMoving() {
        return this.dragging || this.animating;
    }
    
    public int getState() {
        return state;
    }

    public int getCollapsedInset() {
        return collapsedInset;
    }

    /**
     * Moves the card only when it is collapsed. If the view is attached and visible, the card
     * animates to the new offset with onSlide muted; otherwise it jumps there and syncs the
     * scroller. While a move is running, only the field changes.
     */
    public void setCollapsedInset(int collapsedBottomPosition) {
        this.collapsedInset = collapsedBottomPosition;
        if( state == STATE_COLLAPSED ) {
            if( getWindowToken() != null && getVisibility() == VISIBLE ) {
                if( !isMoving() ) {
                    // notifyOffset skips listeners while this flag is set, and dispatchDraw clears
                    // it when the animation ends.
                    suppressSlide = true;//suppress slide animation
                    int diff = getOffsetForState( state );
                    animateTo( -getScrollY(), diff );
                }
            } else {
                //immediate part
                int diff = scrollToOffset( state );
                scroller.setCurrentPosition(-diff);
            }
        }
    }

    /**
     * Converts state to offset
     */
    public int getStateOffset() {
        return getOffsetForState( state );
    }

    public int getMode() {
        return mode;
    }

    /**
     * Entering pinned mode turns half into expanded without telling listeners or moving the card.
     */
    public void setMode(int mode) {
        int oldMode = this.mode;
        this.mode = mode;
        if( oldMode != this.mode && this.mode == MODE_PINNED ) {
            if (state == STATE_HALF) {
                state = STATE_EXPANDED;
            }
        }
    }

    public void setAutoPosition( boolean enable ) {
        autoPosition = enable;
        requestLayout();
    }

    public boolean isAutoPosition() {
        return autoPosition;
    }

    public void setDockThreshold( int value ) {
        dockThreshold = value;
        requestLayout();
    }

    public int getDockThreshold() {
        return dockThreshold;
    }

    /**
     * Takes effect on the next layout, which jumps to the state without animation; listeners are
     * not notified. Setting idle keeps dispatchDraw from finishing the aborted animation.
     */
    public void setState( int state ) {
        this.state = state;
        this.needsInitialPosition = true;
        requestLayout();
        scroller.abortAnimation();
        idle = true;
    }

    public void setAllowHide( boolean val) {
        this.allowHide = val;
    }

    public boolean isAllowHide() {
        return this.allowHide;
    }

    /**
     * No layout is requested here; the new anchor is read the next time an offset is computed.
     */
    public void setAnchorOffset( int value ) {
        this.anchorOffset = value;
    }

}
