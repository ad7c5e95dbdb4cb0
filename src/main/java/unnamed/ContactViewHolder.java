package unnamed;

import android.widget.TextView;

/**
 * Держатель представлений имени и подробностей контакта в строке списка
 */

class ContactViewHolder {
    TextView nameView;
    /**
     * Kept in the row's tag with the name view so reused rows skip lookups.
     */
    TextView detailView;
}
