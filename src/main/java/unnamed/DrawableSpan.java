package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * A drawable resource drawn inline in text, moved down by an offset in pixels (up when negative).
 */
public class DrawableSpan extends ImageSpan {

    private int offset;

    public DrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Save and restore keep the shift from reaching text drawn later on the same canvas.
        canvas.save();
        // A positive offset moves the image down, e.g. 4 draws it 4 px lower. The measured size is
        // left to ImageSpan.
        canvas.translate(0, offset);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
