/*
 * Holds one category's icon and title resource ids together with its title and description text,
 * both resolved once from string resources in the constructor.
 */
package unnamed;

import android.content.Context;

public class CategoryItem {

    /**
     * Package-visible so that ItemNameComparator can compare it directly.
     */
    String title;
    public int titleResId;
    public int iconResId;
    private String description;

    public CategoryItem(int iconResId, int titleResId, Context context, int descriptionResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;

        this.title = context.getString(titleResId);
        this.description = context.getString(descriptionResId);
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
