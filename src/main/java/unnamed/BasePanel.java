package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import ru.yandex.yandexmapkit.MapController;

/**
 * Base class of the map screen's panels, shown and hidden by {@link PanelHost} through the
 * panel's {@link DialogSettings}. A panel has a bottom view, a top view and an optional side view
 * (getView), a type id (PanelHost.DIALOG_*), and answers what the host may do around it.
 * onBackPressed returns the id of the panel to show next, 0 to close, or
 * PanelHost.RESULT_NOT_HANDLED.
 */
public abstract class BasePanel {

  public static final int FLAG_LOW = 1;
  public static final int FLAG_HIGH = 2;

  public MapController mapController;
  public DialogSettings dialogManager;

  protected int verticalPosition;
  protected int horizontalPosition;

  protected boolean showing = false;

  /**
   * Both position fields start as FLAG_HIGH until prepareOrientation recomputes them.
   */
  public BasePanel(MapController mapController, DialogSettings dialogManager) {
    this.mapController = mapController;
    this.dialogManager = dialogManager;
    this.verticalPosition = FLAG_HIGH;
    this.horizontalPosition = FLAG_HIGH;
  }

  public abstract View getBottomView();

  public abstract View getTopView();

  /**
   * Optional side view. Null means the panel has none.
   */
  public View getView() {
    return null;
  }

  protected abstract void onShow();

  /**
   * Calling show again while already showing does nothing, so onShow runs once per show.
   */
  public void show2() {
    if (!isShowing()) {
      showing = true;
      onShow();
    }
  }

  /**
   * The showing flag is not cleared here. Clearing it is left to dialogManager.hideDialog or a
   * call to setShowing.
   */
  public void hide() {
    Log.d("DialogManager", "hideDialog: " + this + " " + isShowing());
    if (isShowing()) {
      dialogManager.hideDialog(this);
    }
  }

  public abstract int getTypeId();

  public boolean survivesRotation() {
    return false;
  }

  public void onHide() {}

  public Bundle getSavedState() {
    return null;
  }

  public void restoreState(Bundle bundle) {}

  public void onPause() {}

  public boolean isShowing() {
    return showing;
  }

  public void setShowing(boolean showing) {
    this.showing = showing;
  }

  public void onResume() {}

  public void onHidden() {}

  public int onBackPressed() {
    return 0;
  }

  public boolean isInteractive() {
    return true;
  }

  public boolean isLandscape() {
    // Both fields are bit sets. The value 3 means FLAG_LOW and FLAG_HIGH together.
    return (verticalPosition & FLAG_LOW) == FLAG_LOW;
  }

  /**
   * In portrait this reads horizontalPosition, and otherwise it reads verticalPosition.
   */
  public boolean allowsTabBar() {
    boolean flag = true;
    if (dialogManager.isPortrait()) {
      if ((horizontalPosition & FLAG_HIGH) != FLAG_HIGH) {
        flag = false;
      }
    } else if ((verticalPosition & FLAG_HIGH) != FLAG_HIGH) {
      flag = false;
    }
    return flag;
  }

  public boolean keepsViewsVisible() {
    return true;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  /**
   * The three hide animations are cleared for the duration of hideDialog, so the dialog is removed
   * without animating. The saved animations are then put back for later dialogs.
   */
  public void hideNow() {
    Log.d("DialogManager", "hideDialogNow: " + this);
    Animation animation = dialogManager.hideTopAnimation;
    Animation animation1 = dialogManager.hideBottomAnimation;
    Animation animation2 = dialogManager.hideLeftAnimation;
    dialogManager.hideTopAnimation = null;
    dialogManager.hideBottomAnimation = null;
    dialogManager.hideLeftAnimation = null;
    dialogManager.hideDialog(this);
    // Cleared here, unlike in hide, so the panel counts as hidden whatever hideDialog does with
    // the flag.
    this.showing = false;
    dialogManager.hideTopAnimation = animation;
    dialogManager.hideBottomAnimation = animation1;
    dialogManager.hideLeftAnimation = animation2;
  }

  public boolean allowsRouteOverlay() {
    return true;
  }

  public boolean allowsTabBarHeight() {
    return true;
  }

  /**
   * A panel that is not standalone shares the bottom area, so hiding it slides that whole area.
   */
  public boolean isStandalone() {
    return true;
  }

  // Subtracts the panel heights and sets the position flags that fit the remaining space.
  public void prepareOrientation(float startY, float endY, float deltaY, float marginY) {
    if (!dialogManager.attachToMain) {
      // Not attached to the main view: both flags are set, so isLandscape and allowsTabBar both
      // return true.
      horizontalPosition = 3;
      verticalPosition = 3;
    } else {
      // getHeight is 0 before layout, so views not yet measured subtract nothing.
      if (getTopView() != null) {
        int i = getTopView().getHeight();
        startY -= i;
        endY -= i;
      }
      if (getBottomView() != null) {
        int k = getBottomView().getHeight();
        startY -= k;
        endY -= k;
      }
      // FLAG_LOW always holds. FLAG_HIGH is added when the space left above still exceeds marginY
      // by deltaY. Example: startY 500 less 80 and 120 of panels is 300, and 300 - 100 >= 150
      // gives 3.
      horizontalPosition = FLAG_LOW;
      if (startY - deltaY >= marginY) {
        horizontalPosition = 3;
      }
      // If neither test passes, verticalPosition keeps its previous value.
      if (endY - deltaY >= marginY) {
        verticalPosition = 3;
      } else if (endY >= marginY) {
        // Example with deltaY 100 and marginY 150: endY 220 fails 120 >= 150 but passes 220 >=
        // 150, so FLAG_LOW.
        verticalPosition = FLAG_LOW;
      }
      Log.d("DialogManager", "prepareOrientationFeatures: " + this + " " + horizontalPosition + " " + verticalPosition + " " + endY + " " + deltaY);
    }
  }
}
