/*
 * Search bar callbacks: handle an intent with a boolean result, and cancel.
 */
package unnamed;

import android.content.Intent;

public interface SearchBarListener {
    
    public boolean handleIntent(Intent intent);
    
    public void onCancel();
    
}
