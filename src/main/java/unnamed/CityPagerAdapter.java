/*
 * Pager adapter for the map download screen with two fixed pages inflated once in the constructor:
 * a city list with a search notification and add button, and a download list with a status label.
 * The pager attaches and detaches those same two views, and each page view serves as its own item
 * key. showMessage stores the searched city and shows or hides the notification;
 * AddCityClickListener reads the stored name and messageView back through package-private fields.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CityPagerAdapter extends PagerAdapter {
    Context context;
    TextView messageView;
    Button addButton;
    /**
     * Null until showMessage is first called.
     */
    String cityName;
    private View[] pages;
    private LinearLayout container;
    private ExpandableListView expandableList;
    private ListView listView;
    private TextView statusView;

    public CityPagerAdapter(Context context) {
        this.context = context;
        View expandable = LayoutInflater.from(context).inflate(R.layout.city_list_layout, null);
        expandableList = ((ExpandableListView) expandable.findViewById(android.R.id.list));
        container = (LinearLayout) expandable.findViewById(R.id.search_notification_container);
        messageView = (TextView) expandable.findViewById(R.id.search_message_text);
        View list = LayoutInflater.from(context).inflate(R.layout.download_layout, null);
        listView = ((ListView) list.findViewById(android.R.id.list));
        statusView = ((TextView) list.findViewById(R.id.download_status_label));

        // Index 0 is the city list page and index 1 the download page; getCount returns this
        // array's length, 2.
        pages = new View[2];
        pages[0] = expandable;
        pages[1] = list;

        addButton = ((Button) expandable.findViewById(R.id.search_button));
        addButton.setOnClickListener(new AddCityClickListener(this));
    }

    public View getFirstPage() {
        return pages[0];
    }

    public View getSecondPage() {
        return pages[1];
    }

    public ExpandableListView getExpandableList() {
        return expandableList;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public View addPage(View container, int position) {
        // Appends when position is past the current children, otherwise inserts at position.
        // Example: adding page 1 to an empty container appends it, then page 0 is inserted at 0,
        // giving the order page 0, page 1.
        if (position >= ((ViewGroup) container).getChildCount())
            ((ViewGroup) container).addView(pages[position]);
        else
            ((ViewGroup) container).addView(pages[position], position);
        return pages[position];
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return addPage(container, position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView(pages[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the item object.
        return view == object;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public void finishUpdate(View p) {

    }

    public void setStatusVisible(boolean state) {
        if (state) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    public void showMessage(boolean isSearching, String city) {
        // The city is wrapped in <b> tags inside the formatted string, and Html.fromHtml turns
        // that into a bold span.
        Spanned msg = Html.fromHtml(context.getString(R.string.download_search_city_message, "<b>" + city + "</b>"));
        messageView.setText(msg);
        cityName = city;
        // When not searching, only the notification container is hidden; the add button keeps
        // whatever visibility it had.
        if (isSearching) {
            container.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
