/*
 * Lists route variants. The base ArrayAdapter fills the title view from each item's text, and
 * getView also fills the subtitle view, hiding it when the subtitle is null or empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class RouteVariantAdapter extends ArrayAdapter<RouteText> {
    private int textViewId;

    public RouteVariantAdapter(Context context, int resource, int textViewResourceId, int subtextViewResourceId, RouteText[] items) {
        super(context, resource, textViewResourceId, items);
        // The fourth argument names the subtitle view; the third goes to the base class for the
        // title.
        this.textViewId = subtextViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view=super.getView(position, convertView, parent);
        if(view!=null) {
            TextView text=(TextView)view.findViewById(textViewId);
            RouteText _text=(RouteText)getItem(position);
            // Visibility is set in both branches because a recycled row may carry the other state.
            if(_text.subtitle==null || _text.subtitle.length()==0)
                text.setVisibility(View.GONE);
            else {
                text.setText(_text.subtitle);
                text.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
