/*
 * Link handling for TextViews. When a finger lifts over a URLSpan, the URL goes to a
 * LinkClickCallback instead of the link being opened, and every other touch goes to the standard
 * LinkMovementMethod. One static instance is shared, so its listener field is shared by every view
 * that uses getInstance.
 */
package com.yandex.auth.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Linkify с использованием данного SafeLinkMovementMethod вызывает колбек listener при нажатии на ссылку
 * 
 */
public final class SafeLinkMovementMethod extends LinkMovementMethod {
    private static SafeLinkMovementMethod instance = new SafeLinkMovementMethod();

    /**
     * Held weakly so the shared instance does not keep the callback's owner alive; once the
     * callback is collected, taps on links do nothing.
     */
    public WeakReference<LinkClickCallback> listener;
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so the line and character offset under the finger can be found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String urlString = link[0].getURL();
                LinkClickCallback clickListener = listener.get();     
                if (clickListener != null) {
                    clickListener.onLinkClicked(urlString);
                }
                // The tap is consumed even when the callback is gone, so the link never falls
                // through to default opening.
                return true;
            }
        }
        
        return super.onTouchEvent(widget, buffer, event);
    }

    public static SafeLinkMovementMethod getInstance() {
        return instance;
    }
}
