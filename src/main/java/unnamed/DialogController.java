/*
 * Drives a bottom tab bar as a panel through a shared DialogSettings object, setting its
 * attachToMain and animateBottom flags before each show. updateState takes the allowsTabBar answer
 * from an anchor panel, or from this panel when none is given. It then shows the bar with
 * showTabBar or removes it with hideNow, and a pending flag holds back showing in between. hideNow
 * makes the view GONE before the base hide runs, and survivesRotation rebuilds the slide
 * animations from the bar's current height. It registers itself for map events, but the four map
 * callbacks here are empty.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;

public class DialogController extends BasePanel implements OnMapListener {
    
    public static long AUTO_HIDE_DELAY = 7000;
    
    private View tabBarView;
    private boolean showPending = false;

    /**
     * Starts as showing with the settings marked stacked and registers for map events, so the map
     * controller and settings must be non-null.
     */
    public DialogController(View tabBar, MapController mapController, DialogSettings dialogManager2) {
        super(mapController, dialogManager2);
        tabBarView = tabBar;
        showing = true;
        dialogManager2.stacked = true;
        mapController.addMapListener(this);
    }

    @Override
    public View getBottomView() {
        return tabBarView;
    }

    @Override
    public View getTopView() {
        return null;
    }

    @Override
    protected void onShow() {
        dialogManager.showBottom(tabBarView);
    }
    
    @Override
    public void onHide() {
    }    
    
    @Override
    public void show2() {
        Log.d("DialogManager", "tabBar: showDialog");
        dialogManager.attachToMain = true;
        dialogManager.animateBottom = true;
        super.show2();
    }

    /**
     * A bar not attached to main (for example after showSilently) is first made GONE and hidden;
     * then, unless the base reports it showing, it is made visible and shown with attachment and
     * bottom animation on.
     */
    public void showTabBar() {
        if (!isShowing2()) {
            hideNow();

        }
        if (!isShowing()) {
            dialogManager.attachToMain = true;
            dialogManager.animateBottom = true;
            showing = true;
            tabBarView.setVisibility(View.VISIBLE);
            dialogManager.showBottom(tabBarView);
        }
    }
 
    /**
     * Hides the bar when the shared settings are not attached to main.
     */
    public void onViewAttached(View v) {
        if (!isShowing2()) {
            hideNow();
        }
    }
    
    @Override
    public void prepareOrientation(float MARGIN_LEFT, float screenHeight, float contentHeight, float otherWidth) {
        // Example: screenHeight 800, contentHeight 100, otherWidth 600 gives 700 >= 600, so 2;
        // with otherWidth 750 it gives 0. The horizontal value applies the same test to
        // MARGIN_LEFT.
        verticalPosition = ((screenHeight - contentHeight) >= otherWidth)
                ? 2
                : 0;
        horizontalPosition = (MARGIN_LEFT - contentHeight) >= otherWidth ? 2
                : 0;
        Log.d("DialogManager", "prepareOrientationFeatures: TabBar " + horizontalPosition + " "
                + verticalPosition + " " + MARGIN_LEFT + " " + screenHeight);
    }
    
    @Override
    public boolean survivesRotation() {
        // Both animations are replaced, not adjusted, and keep the old durations, so they must
        // already exist. The slide distance is the bar's height now: with 120 px, show moves from
        // 120 to 0 and hide does the reverse.
        long duration = dialogManager.showBottomAnimation.getDuration();
        dialogManager.showBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, tabBarView.getHeight(),
                Animation.ABSOLUTE, 0);
        dialogManager.showBottomAnimation.setDuration(duration);
        dialogManager.showBottomAnimation.setInterpolator(new DecelerateInterpolator());

        duration = dialogManager.hideBottomAnimation.getDuration();
        dialogManager.hideBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, tabBarView.getHeight());
        dialogManager.hideBottomAnimation.setDuration(duration);
        dialogManager.hideBottomAnimation.setInterpolator(new AccelerateInterpolator());
             
        return super.survivesRotation();
    }
    
    /**
     * With direction false the bar is always hidden. When showing is allowed but a show is
     * pending, nothing changes.
     */
    public void updateState(BasePanel anchorDialog, boolean direction) {
        Log.d("DialogManager", "updateState: " + anchorDialog + " " + direction + " " + (anchorDialog != null));
        if (anchorDialog != null) {
            if (anchorDialog.allowsTabBar() && direction) {
                if (!isShowPending()) {
                    Log.d("DialogManager", "updateState showDialogNow");
                    showTabBar();
                }
            } else {
                Log.d("DialogManager", "updateState hideDialogNow");
                hideNow();

            }
        } else {
            if (allowsTabBar() && direction) {
                if (!isShowPending()) {
                    showTabBar();
                }
            } else {
                hideNow();
            }
        }
        
    }
    
    public boolean isShowPending() {
        return showPending;
    }
    
    public void setShowPending(boolean value) {
        showPending = value;
    }
    
    /**
     * hide clears the pending flag, so the new value is stored only after it.
     */
    public void hideAndSetPending(boolean value) {
        hide();
        showPending = value;
    }
    
    @Override
    public void hide() {
        // Any hide cancels a pending show.
        showPending = false;
        super.hide();        
    }
    
    @Override
    public void hideNow() {
        // The view is made GONE directly, and the overridden hide also clears the pending flag.
        tabBarView.setVisibility(View.GONE);
        hide();
    }

    @Override
    public int getTypeId() {
        return 7;
    }

    @Override
    public void onMapActionEvent(MapEvent arg0) {
        
    }

    @Override
    public void onCameraCenterStateChanged(boolean arg0) {
        
    }

    @Override
    public void onCameraRotateModeChanged(int arg0) {
        
    }

    @Override
    public void onCameraAzimuthChanged(float arg0) {
        
    }

    /**
     * Shows without attaching to main or animating, so isShowing2 then reports false and a later
     * showTabBar or onViewAttached hides the bar first.
     */
    public void showSilently() {
        dialogManager.attachToMain = false;
        dialogManager.animateBottom = false;
        super.show2();
    }
    
    /**
     * Reads the shared attachToMain flag, which show2 and showTabBar set and showSilently clears;
     * the view's visibility is not checked.
     */
    public boolean isShowing2() {
        return dialogManager.attachToMain;
    }
    
    
}
