/*
 * RelativeLayout parameters with two extra view resource ids, fitBelow and fitAbove, read from XML
 * attributes in the attribute-set constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FitLayoutParams extends RelativeLayout.LayoutParams {
	
	/**
	 * Both stay -1 in the size and copying constructors, which read no attributes, so copies do
	 * not carry a source's values.
	 */
	public int fitBelow = -1;
	public int fitAbove = -1;
	

	public FitLayoutParams(int width, int height) {
		super(width, height);

	}

	public FitLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		
		// Styleable index 0 gives fitBelow and index 1 gives fitAbove. A missing attribute
		// leaves -1.
		TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.STYLEABLE_7F010076);

		fitBelow = a.getResourceId(0, -1);
		fitAbove = a.getResourceId(1, -1);
	}

	public FitLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public FitLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);

	}

}
