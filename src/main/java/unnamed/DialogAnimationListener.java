/*
 * Finishes hiding a panel's view once its hide Animation ends. The view is hidden at once. In a
 * step posted to topPanel's queue, it is then set GONE and, if removeOnEnd,
 * owner.processDialogHidden runs. After that the view is detached from the containers of the
 * current attachToMain mode, and leftover animations on host panels are cleared. DialogSettings
 * creates one listener per hide call and installs it on the shared hide animation object.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class DialogAnimationListener implements Animation.AnimationListener {

    View view;
    BasePanel dialog;
    final DialogSettings owner;
    boolean removeOnEnd;


    public DialogAnimationListener(DialogSettings owner, BasePanel dialog, View v, boolean removeOnEnd) {
        this.owner = owner;
        this.view = v;
        this.dialog = dialog;
        this.removeOnEnd = removeOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("DialogManager", "onAnimationEnd: " + dialog + " " + owner.stacked);

        // The hide Animation objects are shared, so the listener detaches itself to keep a later
        // run of the same object from calling back here.
        animation.setAnimationListener(null);

        if (view != null) {

            // Non-stacked views go GONE now. Stacked ones outside attachToMain go INVISIBLE, which
            // keeps their space until the posted step. Stacked attachToMain views stay visible
            // until then.
            if (!owner.stacked) {
                view.setVisibility(View.GONE);
            } else {
                if (!owner.attachToMain) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            // Posting defers the GONE, processDialogHidden and view removal until after this
            // animation callback has returned.
            owner.host.topPanel.post(new Runnable() {
                @Override
                public void run() {

                    view.setVisibility(View.GONE);

                    // Runs while the view is still attached, so a pending dialog shown from
                    // processDialogHidden starts before this view is removed.
                    if (removeOnEnd) {
                        owner.processDialogHidden(dialog);
                    }

                    view.clearAnimation();

                    // Each container of the mode is tried, since removing a view from a group that
                    // does not hold it does nothing.
                    if (owner.attachToMain) {
                        owner.host.topPanel.removeView(view);
                        owner.host.bottomPanel.removeView(view);
                        owner.host.mainContainer.removeView(view);

                        owner.host.topPanel.clearAnimation();
                        owner.host.bottomPanel.clearAnimation();
                        owner.host.mainContainer.clearAnimation();

                    } else {
                        owner.host.headerPanel.removeView(view);
                        owner.host.dialogHost.removeView(view);

                        owner.host.headerPanel.clearAnimation();
                        owner.host.dialogHost.clearAnimation();
                    }

                    // Clears the fill-after slide that hideLeft leaves on leftPanel and on the tab
                    // bar views.
                    owner.host.leftPanel.clearAnimation();

                    for (View view : owner.host.tabBarViews) {
                        view.clearAnimation();
                    }
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
