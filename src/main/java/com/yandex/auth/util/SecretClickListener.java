/*
 * Passes a click to the delegate only after a rapid series of clicks, each within half a second of
 * the previous one.
 */
package com.yandex.auth.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Слушатель "секретных" кликов.
 * 
 */
public final class SecretClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    
    // Срабатывает после первого нажатия и ещё 10 нажатий, каждое меньше чем через полсекунды после предыдущего
    private static final int requiredClickCount = 10;
    private static final long requiredClickInterval = 1000 / 2;
    
    private int clickCount;
    private long lastClickTime;
    
    public SecretClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
        reset();
    }
    
    @Override
    public void onClick(View view) {
        long clickTime = SystemClock.elapsedRealtime();
        
        // A gap of 500 ms or more restarts the count at 0.
        if (clickTime - lastClickTime < requiredClickInterval) {
            ++clickCount;
        } else {
            clickCount = 0;
        }
        
        lastClickTime = clickTime; 

        if (clickCount == requiredClickCount) {
            // Reset runs before the delegate, so the next series starts from scratch.
            reset();        
            delegate.onClick(view);        
        }
    }

    private void reset() {
        lastClickTime = Long.MIN_VALUE;
        clickCount = 0;
    }
}
