/*
 * Callback contract that receives the request code, result code and data of a finished activity
 * launch.
 */
package unnamed;

import android.content.Intent;

/**
 * Получатель результата запущенной активности
 */
public interface ActivityResultListener {

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
