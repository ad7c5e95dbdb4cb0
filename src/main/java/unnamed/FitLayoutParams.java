package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Relative layout params with two optional view ids, where -1 means unset.
 */
public class FitLayoutParams extends RelativeLayout.LayoutParams {
	
	public int anchorId = -1;
	public int anchorTargetId = -1;
	

	public FitLayoutParams(int width, int height) {
		super(width, height);

	}

	public FitLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		
		// Styleable index 0 gives anchorId and index 1 gives anchorTargetId. A missing attribute
		// leaves -1.
		TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.FIT_LAYOUT_PARAMS);

		anchorId = a.getResourceId(0, -1);
		anchorTargetId = a.getResourceId(1, -1);
	}

	public FitLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public FitLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);

	}

}
