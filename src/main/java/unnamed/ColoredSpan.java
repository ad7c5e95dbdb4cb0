package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.EditText;

/**
 * Implements background of tokens in a SearchBar
 */
public class ColoredSpan extends ReplacementSpan {

    private static final String TAG = "TokenSpan";
    private final int PADDING_LEFT = 1;
    private final int PADDING_RIGHT = 2;
    private final int PADDING_TOP = 0;
    private final int PADDING_BOTTOM = 1; 
        
    private ShapeDrawable background;
    private float density = 1;
    private Paint backgroundPaint;
    private int textColor = Color.BLACK;
    private boolean keepText = false;
    
    /**
     * Set or get whether the string is removed if user deletes 
     * the span. If value is true the string is kept, otherwise 
     * the string is removed.
     * By default removal policy is set to false.  
     * @param keepText new value
     */
    public void setKeepText(boolean keepText) {
        this.keepText = keepText;
    }
    
    /**
     * Get current keep text policy
     */
    public boolean getKeepText() {
        return keepText;
    }

    /**
     * Construcoto the object
     * @param context Context.
     * @param backgroundColor Integer value for background color
     * @param textColor Integer value for text color
     * @param keepText If true text won't be removed when user removes the token
     */
    public ColoredSpan(Context context, int backgroundColor, int textColor, boolean keepText) {    
        super();
        // The corner radii are raw pixels and are not scaled by density, unlike the paddings.
        float[] radii = { 5, 5, 5, 5, 5, 5, 5, 5};  
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        background = new ShapeDrawable(rr);

        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        background.getPaint().set(backgroundPaint);

        this.textColor = textColor;
        this.keepText  = keepText;
    }

    /**
     * Construcoto the object
     * @param context Context.
     * @param backgroundColor Integer value for background color
     * @param textColor Integer value for text color
     */
    public ColoredSpan(Context context, int backgroundColor, int textColor) {    
        this(context, backgroundColor, textColor, false);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float width = getSize(paint, text, start, end, paint.getFontMetricsInt());
               
        // The background ends 2 dp short of the advance, exactly at the end of the text, which
        // leaves a gap before the next token. At density 2 the advance is the text width plus 6
        // px, and the background is the text width plus 2 px.
        width -= 2 * density;
        
        canvas.save();
        // Only x is translated. top and bottom come from the line, so the background fills the
        // line height. The restore happens before drawText, which uses the untranslated x.
        canvas.translate( x, 0);
        background.setBounds(0, top, (int) width, bottom);
        background.draw(canvas);
        
        canvas.restore();
        paint.setColor(textColor);

        canvas.drawText(text, start, end, 
                x + PADDING_LEFT * density, y + PADDING_TOP * density, paint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height follows the normal text metrics.
        return Math.round((paint.measureText(text, start, end) + (PADDING_RIGHT + PADDING_LEFT) * density));
    }
    
    /**
     * Initiating a procedure to remove this token from editable object.
     * The view parameter is needed to get editable, removal is done with
     * View's method post().
     * @param view a view the textstring is displayed
     */
    public void scheduleRemoval(View view) {
        // The view must be an EditText, or the cast throws.
        View v = (View)view;
        
        EditText edit = (EditText)v;
        final Editable editable = edit.getText();
        final int start = editable.getSpanStart(this);
        final int end = editable.getSpanEnd(this);
        // Nothing is posted for an empty span or for a span that is not attached.
        if (start < end && end > 0) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    
                    // Runs later on the view's thread, using the start and end read at scheduling
                    // time. The span is removed before its text is replaced.
                    editable.removeSpan(ColoredSpan.this);
                    editable.replace(start, end, "");
                }
            });
        }
    }
}
