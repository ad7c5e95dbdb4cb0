/*
 * Arrow-key movement whose touch handling maps a press or release to a text offset and declines
 * the event when a ColoredSpan covers that offset; other events go to the base class.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Auxillary class for intercepting touch events,
 * ignores touches that land on a token span
 */
public class TokenMovementMethod extends ArrowKeyMovementMethod {    
    private static final String TAG = "TokenMovementMethod";
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                  MotionEvent event) {
        int action = event.getAction();
       
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
    
            // Padding is removed and scroll added to get layout coordinates.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
    
            x += widget.getScrollX();
            y += widget.getScrollY();
    
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Touches right of the line's text end are skipped, since getOffsetForHorizontal would
            // snap them to the last character's span.
            if (x <= layout.getLineMax(line)) {
                // check if touch tokenSpan
                final ColoredSpan[] tokenSpans =
                                    buffer.getSpans(off, off, ColoredSpan.class);
                if (tokenSpans.length != 0) {
                    // Returning false skips the base handler, so this touch does not move the
                    // cursor.
                    return false;
                }
            }
            
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
