/*
 * Draws a wrapped StateListDrawable rotated about the middle of its bounds, forwarding bounds,
 * state, padding, intrinsic size and invalidation to it. start schedules a runnable that adds 7
 * degrees every 20 ms and reschedules itself. stop only sets a flag, and the runnable ends the
 * spin once the angle reaches a full turn, resetting it to 0. The spinning flag keeps start from
 * queuing a second runnable while one is active.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;

public class SpinningDrawable extends StateListDrawable {
    private StateListDrawable innerDrawable;
    private float pivotX;
    private float pivotY;
    float rotation;

    final private long frameDelay = 20;
    final private float spinSpeed = 7.0f;
    boolean stopRequested = false;
    boolean spinning = false;
    
    Runnable spinRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            rotation += spinSpeed;
            invalidateSelf();
            // Example: 357 + 7 = 364, so after stop the spin ends at 0 instead of wrapping to 4; a
            // full turn takes 52 steps, about 1.04 s.
            if (rotation>=360.0f && stopRequested)
            {
                rotation = 0.0f;
                spinning = false;
            } else {    
                rotation = rotation % 360f;
                scheduleSelf(spinRunnable, SystemClock.uptimeMillis() + frameDelay);
            }
        }        
    };
    
    public SpinningDrawable(Context context, StateListDrawable innerDrawable) {
        super();
        this.innerDrawable = innerDrawable;
        setBounds(innerDrawable.getBounds().left, innerDrawable.getBounds().top,
                innerDrawable.getBounds().right, innerDrawable.getBounds().bottom);
    }
    
    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        innerDrawable.setBounds(bounds);
    }
    
    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        innerDrawable.invalidateDrawable(who);
    }
    
    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        innerDrawable.invalidateSelf();
    }
    
    @Override
    public boolean getPadding(Rect padding) {
      return innerDrawable.getPadding(padding);
    }
    
    @Override
    public void draw(Canvas canvas) {
        pivotX = (float)(getBounds().right - getBounds().left) / 2;
        pivotY = (float)(getBounds().bottom - getBounds().top) / 2;
        // Restoring to the saved count keeps the rotation from affecting anything drawn later on
        // the canvas.
        int restoreCount = canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);
        innerDrawable.draw(canvas);
        canvas.restoreToCount(restoreCount);
    }
    
    public void start()
    {
        if (!spinning)
        {
            stopRequested = false;
            scheduleSelf(spinRunnable, SystemClock.uptimeMillis() + frameDelay);         
            spinning = true;
        }
    }
    
    public void stop()
    {
        stopRequested = true;
    }
    
    @Override
    protected boolean onStateChange(int[] states) {
      boolean superRet = super.onStateChange(states);
      // Reports the inner drawable's result, so a redraw follows only when its look changed; the
      // base result is used while innerDrawable is null.
      return innerDrawable != null ? innerDrawable.setState(states)
              : superRet;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      innerDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
      return innerDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
      return innerDrawable.getIntrinsicHeight();
    }
    
    @Override
    public boolean isStateful() {
      // Always stateful, so the host keeps passing state changes that are forwarded inward.
      return true;
    }
}
