/*
 * Shows a numeric traffic level over one of seven background drawables chosen by a state index,
 * and blinks a two-level drawable while in state 5. The constructor loads the drawables and starts
 * in state 5 with no level, so the view blinks until setSemaphore supplies data. setSemaphore maps
 * its input to a (level, state) pair, and applyState redraws only when that pair changes. The
 * blink is a Runnable on a Handler that reposts itself every 750 ms and stops once the state
 * leaves 5; attaching to and detaching from the window restart and cancel it.
 */
package ru.yandex.yandexmapkit.map.jams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import ru.yandex.yandexmapkit.R;

import unnamed.Callback2;
import unnamed.JamsInfo;

@Callback2
public class JamsButton
        extends TextView
        implements View.OnClickListener
{
    /**
     * Reused on each layout to hold the enlarged touch area, so no new Rect is allocated per pass.
     */
    private final Rect hitRect;

    public JamsButton(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        delayMillis = 750L;
        blinkState = 0;
        hitRect = new Rect();
        // Toggles blinkState between 1 and 0 and reposts itself; once state is no longer 5 it
        // returns without reposting, which ends the cycle.
        blinkTask = new Runnable() {

            public void run()
            {
                if (state == 5)
                {
                    LevelListDrawable levellistdrawable = (LevelListDrawable)drawables[5];
                    blinkState = 1 - blinkState;
                    levellistdrawable.setLevel(blinkState);
                    handler.postDelayed(this, delayMillis);
                }
            }

        };
        handler = new Handler();
        Resources resources = context.getResources();
        drawables = new Drawable[7];
        Drawable icons[] = drawables;
        icons[0] = resources.getDrawable(R.drawable.sgrayvga);
        icons[1] = resources.getDrawable(R.drawable.sredvga);
        icons[2] = resources.getDrawable(R.drawable.syellowvga);
        icons[3] = resources.getDrawable(R.drawable.sgreenvga);
        icons[4] = resources.getDrawable(R.drawable.tlight_no_level_inactive);
        icons[5] = resources.getDrawable(R.drawable.tlight_loading);
        icons[6] = resources.getDrawable(R.drawable.tlight_no_level_active);
        // Index 5 is the blinking drawable, so a freshly built button animates until its first
        // update; count -1 means no level text.
        state = 5;
        count = -1;
        applyState(count, state);
    }

    private int count;
    private final long delayMillis;
    Drawable drawables[];
    Handler handler;
    private Runnable blinkTask;
    int blinkState;
    int state;

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        // Only when the bounds changed: the parent's touch delegate gets this view's hit rect
        // grown 8 dp upward and 6 dp leftward, e.g. at density 2 the top moves up 16 px and the
        // left moves 12 px.
        if (flag)
        {
            float f = getContext().getResources().getDisplayMetrics().density;
            Rect rect = hitRect;
            getHitRect(rect);
            rect.top = (int)((float)rect.top - 8F * f);
            rect.left = (int)((float)rect.left - 6F * f);
            ((View)getParent()).setTouchDelegate(new TouchDelegate(rect, this));
        }
    }

    public void setSemaphore(JamsInfo info, boolean flag)
    {
        int i;
        int j;
        if (info != null)
            i = info.level;
        else
            i = -1;
        if (info != null)
            j = info.state;
        else
            j = -1;
        // when disabled, show the inactive light without a level
        if (!flag)
        {
            i = -1;
            j = 4;
        }
        // Skips the redraw and the log line when neither the level nor the state differs from what
        // is shown.
        if (i != count || j != state)
            applyState(i, j);
    }

    private void applyState(int i, int j)
    {
        Log.d("jams", (new StringBuilder()).append("semaphore update : ").append(i).append(" ").append(j).toString());
        // Only positive levels are printed, so 0 and -1 leave the label empty.
        if (i > 0)
            setText(String.valueOf(i));
        else
            setText("");
        if (j == 5)
        {
            blink();
        }
        else
        {
            setBackgroundDrawable(drawables[j]);
        }
        count = i;
        state = j;
    }

    void blink()
    {
        LevelListDrawable levellistdrawable = (LevelListDrawable)drawables[5];
        blinkState = 1;
        levellistdrawable.setLevel(blinkState);
        // Dropping any queued tick first keeps a single blink loop running even when blink is
        // called repeatedly, as on reattach.
        handler.removeCallbacks(blinkTask);
        handler.postDelayed(blinkTask, 750L);
        setBackgroundDrawable(levellistdrawable);
        setText("");
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (state == 5)
            blink();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removing the pending tick stops the loop while detached; onAttachedToWindow restarts it
        // if the state is still 5.
        handler.removeCallbacks(blinkTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view)
    {
    }
}
