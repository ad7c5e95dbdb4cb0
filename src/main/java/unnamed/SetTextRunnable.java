/*
 * Puts a fixed string into a TextView when run and does nothing if the view is null; both are
 * captured at construction.
 */
package unnamed;

import android.widget.TextView;

public class SetTextRunnable implements Runnable {
	
	private final String mText;
	private final TextView mView;
	
    public SetTextRunnable(final TextView view, final String text) {
        mView = view;
        mText = text;
    }
    
    @Override
    public void run() {
        if (mView != null)
            mView.setText(mText);
    }
}
