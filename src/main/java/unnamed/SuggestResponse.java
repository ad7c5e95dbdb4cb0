/*
 * Wraps parsed suggestions in an array together with the query they answered. removeItem drops the
 * first item whose display text matches a name, ignoring case, and reports whether anything was
 * removed.
 */
package unnamed;

import java.util.List;

public class SuggestResponse {

    private SuggestItem items[];

    private String query;

    public SuggestResponse(List<SuggestItem> items) {

        // Presized to the list size, so toArray fills this array rather than allocating a new one.
        SuggestItem result[] = new SuggestItem[items.size()];
        result = items.toArray(result);
        setItems(result);
    }

    void setItems(SuggestItem items[]){
        this.items = items;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public SuggestItem[] getItems() {
        return items;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns 0 when no items array has been set.
     */
    public int size(){
        return items != null ? items.length : 0;
    }

    public boolean removeItem(String name) {

        int count = items.length;
        SuggestItem[] list = items;

        boolean removed = false;

        for (int i = 0; i < count; i++) {
            final SuggestItem item = list[i];
            if (item.getDisplayText().equalsIgnoreCase(name)) {
                items = MiscUtils.removeAt(list, i);
                return true;
            }
        }

        return removed;
    }
}
