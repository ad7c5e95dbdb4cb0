/*
 * Runs the show and hide animations of a panel's top, bottom and left views inside the containers
 * held by a PanelHost, and forwards a few calls to host.activity. Show methods take a view out of
 * host.dialogContainer, add it to the container chosen by attachToMain and stacked, and start its
 * animation while neighboring panels slide with it. hideDialog hides every view of a panel and
 * lets at most one hide own the finish. The DialogAnimationListener on that animation later calls
 * processDialogHidden; if nothing animated, hideDialog calls it directly. processDialogHidden
 * restores side panels, updates host.visibleDialog and interaction, and shows host.pendingDialog.
 * State shared with the listener and host lives in host's visibleDialog, blockingDialog and
 * pendingDialog.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class DialogSettings {

    /**
     * Supplies every container, animation and the activity used here; its visibleDialog,
     * blockingDialog and pendingDialog fields carry the dialog state between these methods,
     * DialogAnimationListener and host.doShowDialog.
     */
    final PanelHost host;

    /**
     * When true, the matching show and hide also slide neighboring panels (left, right, header,
     * extraPanel, tab bar views); the panel's own animation runs either way as long as its
     * Animation field is non-null.
     */
    public boolean animateBottom;
    public boolean animateTop;
    public boolean animateLeft;

    /**
     * True puts top and bottom views into topPanel and bottomPanel, false into headerPanel and
     * dialogHost; left views always go into mainContainer.
     */
    public boolean attachToMain;
    /**
     * Allows several panels at once: hideDialog skips its visible and blocking checks,
     * processDialogHidden leaves visibleDialog set, and bottom views are appended instead of
     * inserted first.
     */
    public boolean stacked;

    /**
     * A null show animation makes showTop and showBottom show the view without any animation.
     */
    public Animation showTopAnimation;
    public Animation showBottomAnimation;
    public Animation showLeftAnimation;

    /**
     * A null hide animation makes the hide remove or hide the view at once; otherwise each hide
     * call installs a fresh DialogAnimationListener on the object, replacing the previous one.
     */
    public Animation hideBottomAnimation;
    public Animation hideTopAnimation;
    public Animation hideLeftAnimation;

    /**
     * The host's animation fields are copied once here, so they must already be set, and later
     * reassignments on host do not reach this object.
     */
    public DialogSettings(PanelHost host) {
        this.host = host;
        animateBottom = true;
        animateTop = true;
        animateLeft = true;
        attachToMain = true;
        stacked = false;
        showTopAnimation = host.animTopIn;
        showBottomAnimation = host.animBottomIn;
        hideTopAnimation = host.animTopOut;
        hideBottomAnimation = host.animBottomOut;

        showLeftAnimation = host.animLeftIn;
        hideLeftAnimation = host.animLeftOut;
    }

    public boolean isPortrait() {
        return host.orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Reports busy while the tab bar is showing standalone; otherwise idle means the tab bar's
     * bottom view has no animation or its animation has ended.
     */
    public boolean isAnimationIdle() {
        if (host.tabBar.isShowing2()
                && host.tabBar.isShowing()
                && host.tabBar.isStandalone()) {
            return false;
        }

        return host.tabBar.getBottomView().getAnimation() == null || host.tabBar.getBottomView().getAnimation().hasEnded();
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        host.activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Removing from dialogContainer first gives a view staged there a null parent so it can be
     * re-added; a view already in another container keeps its place, since addView on a parented
     * view throws.
     */
    public void showTop(View v) {

        host.dialogContainer.removeView(v);

        if (v.getParent() == null) {
            if (attachToMain) {
                host.topPanel.addView(v);
            } else {
                // Added after headerPanel's existing children, so it draws above them.
                host.headerPanel.addView(v, host.headerPanel.getChildCount());
            }
        }

        v.setVisibility(View.VISIBLE);

        if (showTopAnimation != null) {

            if (animateTop) {
                // Example: with height 200, leftPanel and headerPanel start 200 px above their
                // places and rightPanel 100 px above (integer half), all easing down to 0 over
                // showTopAnimation's duration.
                int height = v.getHeight();
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -height,
                        Animation.ABSOLUTE, 0);
                animation.setDuration(showTopAnimation.getDuration());
                animation.setInterpolator(new DecelerateInterpolator());

                TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -height / 2,
                        Animation.ABSOLUTE, 0);
                animation2.setDuration(showTopAnimation.getDuration());
                animation2.setInterpolator(new DecelerateInterpolator());

                TranslateAnimation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -height,
                        Animation.ABSOLUTE, 0);
                animation3.setDuration(showTopAnimation.getDuration());
                animation3.setInterpolator(new DecelerateInterpolator());

                host.rightPanel.startAnimation(animation2);
                host.leftPanel.startAnimation(animation);
                host.headerPanel.startAnimation(animation3);
            }

            v.startAnimation(showTopAnimation);
        }
    }


    public void showBottom(final View v) {
        // Same staging removal as showTop; a view still parented elsewhere is only logged and left
        // where it is.
        host.dialogContainer.removeView(v);

        if (v.getParent() == null) {
            if (attachToMain) {
                if (stacked) {
                    // Stacked panels are appended and draw above existing bottom views; otherwise
                    // index 0 puts the new view beneath them.
                    host.bottomPanel.addView(v, host.bottomPanel.getChildCount());
                } else {
                    host.bottomPanel.addView(v, 0);
                }
            } else {
                host.dialogHost.addView(v, host.dialogHost.getChildCount());
            }
        } else {
            Log.e("DialogManager", "showBottom: view already has parent: " + v.getParent());
        }

        final View view_to_animate;

        final Animation animation;

        if (showBottomAnimation != null) {

            if (animateBottom) {
                final int height = v.getHeight();

                // Example: bottom 800 and height 300 move extraPanel from 800 to 500 px down;
                // stacked with a 1000 px bottomPanel the range becomes -200 to -500.
                int bottom = v.getBottom();

                if (stacked) {
                    bottom = bottom - host.bottomPanel.getHeight();
                }

                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, bottom,
                        Animation.ABSOLUTE, bottom - height);
                animation.setDuration(showBottomAnimation.getDuration());
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setFillBefore(true);
                animation.setFillEnabled(true);

            } else {
                animation = null;
            }

            // In stacked mode the whole bottom container slides instead of the single view
            if (stacked && attachToMain) {
                view_to_animate = host.bottomPanel;
            } else {
                view_to_animate = v;
            }

            // Posted so the animation starts after the view has been added and laid out;
            // visibility is also deferred; without a show animation the view is shown directly
            // below.
            host.topPanel.post(new Runnable() {
                @Override
                public void run() {

                    v.setVisibility(View.VISIBLE);

                    if (animation != null) {
                        host.extraPanel.startAnimation(animation);
                    }

                    view_to_animate.startAnimation(showBottomAnimation);
                }
            });


        } else {
            v.setVisibility(View.VISIBLE);
        }
    }


    public void showLeft(View v) {
        host.dialogContainer.removeView(v);

        if (v.getParent() == null) {
            host.mainContainer.addView(v);
        }

        if (showLeftAnimation != null) {
            if (animateLeft) {
                int width = v.getWidth();
                // Example: width 400 starts leftPanel and every non-GONE tab bar view 400 px to
                // the left, sliding to 0; they all share this one Animation instance.
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, -width,
                        Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(showLeftAnimation.getDuration());
                animation.setInterpolator(new DecelerateInterpolator());

                host.leftPanel.startAnimation(animation);

                for (View view : host.tabBarViews) {
                    if (view.getVisibility() != View.GONE) {
                        view.startAnimation(animation);
                    }
                }
            }

            v.setVisibility(View.VISIBLE);
            v.startAnimation(showLeftAnimation);
        }
    }


    public void hideDialog(BasePanel dialog) {

        // Outside stacked mode only the current host.visibleDialog may be hidden, and only once:
        // after blockingDialog is set below, a repeat call is logged and ignored.
        if (!stacked && (host.visibleDialog != dialog || host.blockingDialog == dialog)) {
            Log.w("DialogManager", dialog + " either is not visible or already trying to be hidden. visible = " + host.visibleDialog + " pendingHiding = " + host.blockingDialog);
            return;
        }

        dialog.onHide();

        // Iterates a copy, so listeners may change host.listeners inside onClicked without
        // disturbing this loop.
        for (WidgetEventListener fragment : new ArrayList<WidgetEventListener>(host.listeners)) {
            fragment.onClicked(dialog);
        }

        if (!stacked) {
            host.blockingDialog = dialog;
        }

        View topView = dialog.getTopView();
        View bottomView = dialog.getBottomView();
        View leftView = dialog.getView();

        // At most one hide receives removeOnEnd true, and a hide returns true only when it
        // animated with it. processDialogHidden therefore runs once, either from that animation's
        // listener or directly below. Example: no top view and an animated bottom: bottom gets
        // true and returns true, so left then gets false.
        boolean processDialogEnd = true;

        if (topView != null) {
            processDialogEnd = !hideTop(dialog, false, true);
        }

        if (bottomView != null) {

            boolean res = hideBottom(dialog, false, processDialogEnd);

            if (processDialogEnd) {
                processDialogEnd = !res;
            }
        }

        if (leftView != null) {
            boolean res = hideLeft(dialog, false, processDialogEnd);

            if (processDialogEnd) {
                processDialogEnd = !res;
            }
        }


        if (processDialogEnd) {
            processDialogHidden(dialog);
        }
    }


    /**
     * Dismiss variants pass dismiss true and removeOnEnd false; with nothing to animate the view
     * is set GONE but stays attached, and processDialogHidden is not triggered.
     */
    public void dismissLeft(BasePanel dialog) {
        hideLeft(dialog, true, false);
    }


    public boolean hideLeft(BasePanel dialog, boolean dismiss, boolean removeOnEnd) {

        View v = dialog.getView();

        Log.d("DialogManager", "hideLeft: " + dialog + " " + dismiss + " " + removeOnEnd + " " + v);

        // A missing, not-visible or unanimated view returns false at once, telling hideDialog that
        // no listener will finish the hide.
        if (v == null || v.getVisibility() != View.VISIBLE || hideLeftAnimation == null) {

            if (!dismiss) {
                host.mainContainer.removeView(v);
            } else if (v != null) {
                v.setVisibility(View.GONE);
            }

            return false;

        } else {

            Animation.AnimationListener listener = new DialogAnimationListener(this, dialog, v, removeOnEnd);

            hideLeftAnimation.setAnimationListener(listener);

            if (animateLeft) {

                int width = v.getWidth();
                // Example: width 400 slides leftPanel and tab bar views from 0 to -400; fill-after
                // holds them there until DialogAnimationListener clears their animations.
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -width,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(hideLeftAnimation.getDuration());
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setFillBefore(true);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);

                host.leftPanel.startAnimation(animation);

                for (View view : host.tabBarViews) {
                    if (view.getVisibility() != View.GONE) {
                        view.startAnimation(animation);
                    }
                }
            }

            v.startAnimation(hideLeftAnimation);

        }

        return removeOnEnd;
    }


    public void dismissTop(BasePanel dialog) {
        hideTop(dialog, true, false);
    }


    public boolean hideTop(BasePanel dialog, boolean dismiss, boolean removeOnEnd) {

        View v = dialog.getTopView();

        Log.d("DialogManager", "hideTop: " + dialog + " " + dismiss + " " + removeOnEnd + " " + v);

        if (v == null || v.getVisibility() != View.VISIBLE || hideTopAnimation == null) {

            // Removing from both possible parents covers either attachToMain mode; removal from a
            // group that does not hold the view does nothing.
            if (!dismiss) {
                host.topPanel.removeView(v);
                host.headerPanel.removeView(v);
            } else if (v != null) {
                v.setVisibility(View.GONE);
            }

            return false;

        } else {

            Animation.AnimationListener listener = new DialogAnimationListener(this, dialog, v, removeOnEnd);

            hideTopAnimation.setAnimationListener(listener);

            if (animateTop) {
                int height = v.getHeight();
                // Mirror of showTop: with height 200, leftPanel and headerPanel rise 200 px and
                // rightPanel 100 px; without fill-after each returns to its laid-out place when
                // done.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -height);

                animation.setDuration(hideTopAnimation.getDuration());
                animation.setInterpolator(new AccelerateInterpolator());

                TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -height / 2);

                animation2.setDuration(hideTopAnimation.getDuration());
                animation2.setInterpolator(new AccelerateInterpolator());

                TranslateAnimation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -height);

                animation3.setDuration(hideTopAnimation.getDuration());
                animation3.setInterpolator(new AccelerateInterpolator());

                animation.setFillBefore(true);
                animation.setFillEnabled(true);

                animation2.setFillEnabled(true);
                animation2.setFillBefore(true);

                animation3.setFillEnabled(true);
                animation3.setFillBefore(true);


                host.rightPanel.startAnimation(animation2);

                host.leftPanel.startAnimation(animation);

                host.headerPanel.startAnimation(animation3);
            }

            v.startAnimation(hideTopAnimation);

        }

        return removeOnEnd;
    }


    public void dismissBottom(BasePanel dialog) {
        hideBottom(dialog, true, false);
    }


    private boolean hideBottom(BasePanel dialog, boolean dismiss, boolean removeOnEnd) {

        View v = dialog.getBottomView();

        Log.d("DialogManager", "hideBottom: " + dialog + " " + dismiss + " " + removeOnEnd + " " + v);

        if (v == null || v.getVisibility() != View.VISIBLE || hideBottomAnimation == null) {

            // Unlike hideTop and hideLeft, this path sets the view GONE even when not dismissing.
            if (!dismiss) {
                host.bottomPanel.removeView(v);
                host.dialogHost.removeView(v);
            }

            if (v != null) {
                v.setVisibility(View.GONE);
            }
            return false;

        } else {

            // The listener keeps the panel's own bottom view, so that view is hidden and removed
            // even when bottomPanel plays the animation.
            Animation.AnimationListener listener = new DialogAnimationListener(this, dialog, v, removeOnEnd);

            hideBottomAnimation.setAnimationListener(listener);

            if (animateBottom) {
                int height = v.getHeight();

                View executantView = v;

                // When not dismissing and either stacked or a non-standalone pending dialog waits,
                // the whole bottomPanel plays hideBottomAnimation instead of v alone.
                if (!dismiss && ((host.pendingDialog != null && !host.pendingDialog.isStandalone()) || stacked)) {
                    executantView = host.bottomPanel;
                }

                Log.d("DialogManager", "hideBottom: " + height);

                // extraPanel slides down by the view's height, for example from 0 to 300 px for a
                // 300 px view.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE,
                        height);
                animation.setDuration(hideBottomAnimation.getDuration());
                animation.setInterpolator(new AccelerateInterpolator());

                animation.setFillBefore(true);
                animation.setFillEnabled(true);

                host.extraPanel.startAnimation(animation);

                v = executantView;
            }

            v.startAnimation(hideBottomAnimation);

        }

        return removeOnEnd;
    }


    final void processDialogHidden(BasePanel dialog) {
        Log.d("DialogManager", "processDialogHidden: " + dialog);

        // Side panels and INVISIBLE tab bar views come back only if the pending dialog (if any)
        // and a different visible dialog (if any) both report keepsViewsVisible; GONE tab bar
        // views stay GONE.
        if ((host.pendingDialog == null || host.pendingDialog.keepsViewsVisible()) && (host.visibleDialog == null || host.visibleDialog == dialog || (host.visibleDialog != dialog && host.visibleDialog.keepsViewsVisible()))) {

            host.extraPanel.setVisibility(View.VISIBLE);
            host.headerPanel.setVisibility(View.VISIBLE);

            host.leftPanel.setVisibility(View.VISIBLE);
            host.rightPanel.setVisibility(View.VISIBLE);

            for (View view : host.tabBarViews) {
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        // In stacked mode visibleDialog is left as it is.
        if (host.visibleDialog == dialog && !stacked) {
            host.visibleDialog = null;
        }

        // Interaction follows the pending dialog's isInteractive, or is enabled when none waits.
        if (host.pendingDialog != null) {
            host.activity.setInteractionEnabled(host.pendingDialog.isInteractive());
        } else {
            host.activity.setInteractionEnabled(true);
        }

        // Hidden-dialog listeners are told before the pending dialog is shown.
        host.fireDialogHidden(dialog);

        if (host.pendingDialog != null) {
            host.doShowDialog(host.pendingDialog);
        }
    }

    public void startActivity(Intent intent) {
        host.activity.startActivity(intent);
    }

    public void showDialog(int id) {
        host.activity.showDialog(id);
    }

    public void notifyHostVisible() {
        host.activity.refreshControls();
    }

    public void notifyHostHidden() {
        // DialogHandler's message 1 calls restoreState(true); this path passes false.
        host.activity.restoreState(false);
    }


    public boolean isHostReady() {
        return host.activity.isReady();
    }
}
