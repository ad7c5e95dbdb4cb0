package unnamed;

import android.widget.TextView;

/**
 * Держатель представления номера телефона в строке списка
 */

class PhoneViewHolder {
    /**
     * Cached in the row's tag to avoid repeated findViewById calls.
     */
    TextView numberView;
}
