/*
 * Orders CategoryItem objects by their resolved title text, ignoring case; CategoryAdapter sorts
 * its entries with it.
 */
package unnamed;

import java.util.Comparator;

class ItemNameComparator implements Comparator<CategoryItem> {
    public int compare(CategoryItem left, CategoryItem right) {
        return compareByName((CategoryItem) left, (CategoryItem) right);
    }

    public int compareByName(CategoryItem left, CategoryItem right) {
        return left.title.compareToIgnoreCase(right.title);
    }
}
