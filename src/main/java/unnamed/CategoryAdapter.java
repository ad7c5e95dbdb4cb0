/*
 * Supplies a list view with a fixed set of category entries in alphabetical order, each row
 * showing an icon and a title. The constructor fills the adapter once through populate. populate
 * builds each CategoryItem from resource ids against the adapter's context, then sorts the entries
 * by the title text resolved at that point. getView reuses a recycled row when one is offered,
 * hides the distance and indicator views that the row layout also carries, and binds the icon and
 * title resources of the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    /**
     * Created once from the constructor's context and reused for every row that has to be
     * inflated.
     */
    private LayoutInflater inflater;

    public CategoryAdapter(Context context) {

        // A view resource of 0 is passed because getView, the base method that would inflate it
        // for rows, is overridden below.
        super(context, 0);

        inflater = LayoutInflater.from(context);

        // Runs after super(...) so that getContext() already returns the context each CategoryItem
        // resolves its strings against.
        populate();
    }

    /**
     * Adds 24 entries, each given as icon id, title string id, context and description string id.
     * Each CategoryItem looks up its strings immediately, so a string id that cannot be found
     * fails here, during adapter construction.
     */
    private void populate() {
        add(new CategoryItem(2130837992, 2131296895, getContext(), 2131296573));
        add(new CategoryItem(2130837997, 2131296896, getContext(), 2131296575));
        add(new CategoryItem(2130838002, 2131296897, getContext(), 2131296576));
        add(new CategoryItem(2130838007, 2131296899, getContext(), 2131296578));
        add(new CategoryItem(2130837991, 2131296901, getContext(), 2131296579));
        add(new CategoryItem(2130837995, 2131296902, getContext(), 2131296581));
        add(new CategoryItem(2130838000, 2131296903, getContext(), 2131296583));
        add(new CategoryItem(2130838015, 2131296904, getContext(), 2131296585));
        add(new CategoryItem(2130838012, 2131296905, getContext(), 2131296587));
        add(new CategoryItem(2130837996, 2131296906, getContext(), 2131296589));
        add(new CategoryItem(2130837993, 2131296907, getContext(), 2131296590));
        add(new CategoryItem(2130838003, 2131296909, getContext(), 2131296592));
        add(new CategoryItem(2130837999, 2131296912, getContext(), 2131296594));
        add(new CategoryItem(2130838014, 2131296914, getContext(), 2131296596));
        add(new CategoryItem(2130838005, 2131296916, getContext(), 2131296597));
        add(new CategoryItem(2130838001, 2131296918, getContext(), 2131296599));
        add(new CategoryItem(2130838008, 2131296920, getContext(), 2131296601));
        add(new CategoryItem(2130838009, 2131296922, getContext(), 2131296603));
        add(new CategoryItem(2130837994, 2131296924, getContext(), 2131296604));
        add(new CategoryItem(2130838004, 2131296926, getContext(), 2131296607));
        add(new CategoryItem(2130838013, 2131296928, getContext(), 2131296608));
        add(new CategoryItem(2130838011, 2131296930, getContext(), 2131296610));
        add(new CategoryItem(2130838010, 2131296932, getContext(), 2131296611));
        add(new CategoryItem(2130837998, 2131296555, getContext(), 2131296556));

        // Sorting after every add puts positions in case-insensitive order of the resolved titles
        // rather than in the order of the add calls above.
        sort(new ItemNameComparator());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps whatever it showed before, which is why every view below is reset or
        // rebound on each call.
        if (convertView == null) {
            convertView = inflater.inflate(2130903191, null);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.name);
        TextView distance = (TextView) convertView.findViewById(R.id.distance_text);
        ImageView best = (ImageView) convertView.findViewById(R.id.best_organizations_indicator);

        // Set on every call, including for recycled rows, so these parts of the shared row layout
        // stay hidden for category entries.
        best.setVisibility(View.GONE);
        distance.setVisibility(View.GONE);

        CategoryItem item = getItem(position);

        title.setText(item.titleResId);
        icon.setImageResource(item.iconResId);
        icon.setVisibility(View.VISIBLE);

        return convertView;
    }
}
