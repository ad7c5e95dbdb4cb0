/*
 * A ScrollView that swaps two views when the scroll passes the top of an anchor view. Past that
 * point the sticky view shows and the anchor hides; back above it, the reverse happens. Both views
 * must be set before the first scroll, because onScrollChanged reads them without null checks.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	
	private View stickyView;
	private View anchorView;

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}
	
	@Override 
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// The visibility checks make each swap happen once per crossing, and a scroll exactly at
		// the anchor's top changes nothing. For example, with the anchor top at 300, a scroll of
		// 310 shows the sticky view.
		if(anchorView.getTop()<t && stickyView.getVisibility()==View.INVISIBLE){
			stickyView.setVisibility(View.VISIBLE);
			anchorView.setVisibility(View.INVISIBLE);
		}

		else if(anchorView.getTop()>t && stickyView.getVisibility()==View.VISIBLE){
			stickyView.setVisibility(View.INVISIBLE);
			anchorView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setStickyView(final View stickyView){
		this.stickyView = stickyView;
	}

	public void setAnchorView(final View anchorView) {
		this.anchorView = anchorView;		
	}

}
