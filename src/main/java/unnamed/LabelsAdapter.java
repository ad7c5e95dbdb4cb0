/*
 * Supplies list rows for the labels shown in LabelsListActivity, one row per label in the given
 * list. getView inflates a new row when there is no row to reuse or the row is a plain TextView.
 * It shows the edit and delete buttons only in the activity's edit mode and wires them to the
 * activity's dialogs. bindView then fills in the name, and either the address or, when the address
 * is blank, the formatted coordinates. Reads of the list go through synchronized methods. A null
 * list counts as empty, and a position at or past the end yields a null label rather than an
 * exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.labels.LabelsListActivity;

public class LabelsAdapter extends BaseAdapter {

    // Fields
    private final LayoutInflater inflater;
    private     ArrayList<Label> labels;
    final       LabelsListActivity           activity;
    // Constructors
    public LabelsAdapter(LabelsListActivity activity,
                         LabelsListActivity context,
                         ArrayList labels) {
        this.activity = activity;
        // The caller's list is kept by reference, so changes made to it later appear on the next
        // getCount or getView.
        this.labels   = labels;
        inflater  = LayoutInflater.from(context);
    }
    @Override
    public synchronized int getCount() {
        if (labels != null) {
            return labels.size();
        } else {
            return 0;
        }
    }

    public synchronized Label getLabel(int pos) {
        // Returns null for a null list or a position at or past the end; with 3 labels, pos 3
        // gives null.
        if (labels != null && pos < labels.size()) {
            return labels.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A TextView has none of the label_row children looked up below, so it is never reused as
        // a row.
        if (convertView == null || convertView instanceof TextView) {
            view = inflateView(parent);
        }
        else {
            view = convertView;
        }

        View labelDeleteButton = view.findViewById(R.id.labelDeleteButton);
        // Visibility is set on every bind because reused rows keep whatever state their previous
        // bind gave them.
        labelDeleteButton.setVisibility(
                LabelsListActivity.isEditMode(activity) ? View.VISIBLE : View.GONE);
        View labelEditButton = view.findViewById(R.id.labelEditButton);
        labelEditButton.setVisibility(
                LabelsListActivity.isEditMode(activity) ? View.VISIBLE : View.GONE);

        if (LabelsListActivity.isEditMode(activity)) {
            // The listeners capture the position and look the label up when clicked, so they act
            // on whichever label occupies that position at click time.
            labelDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showDeleteDialog(getLabel(position));
                }
            });

            labelEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelsListActivity.setSelectedLabel(activity, getLabel(position));
                    LabelsListActivity.showEditDialogFor(activity, LabelsListActivity.getSelectedLabel(activity));
                }
            });
        }
        bindView(view, position);

        return view;
    }

    private View inflateView(ViewGroup parent) {
        return inflater.inflate(R.layout.label_row, null);
    }

    private void bindView(View view, final int position) {
        Label label = getLabel(position);
        if (label != null) {
            TextView labelNameTextView = (TextView) view.findViewById(R.id.labelName);
            TextView labelCoordsTextView = (TextView) view.findViewById(R.id.labelCoords);

            Label item = labels.get(position);

            // Rows are reused, so this id is overwritten on each bind and matches the label the
            // row currently shows.
            view.setId(item.getDatabaseId());

            labelNameTextView.setText(item.getName());
            String addr = item.getAddress();
            // An address that is null, empty or only whitespace is replaced by the label's
            // formatted coordinates.
            if (addr == null || addr.trim().equals("")) {
                addr = MapUiUtils.formatCoordinates(LabelsListActivity.getAppContext(activity), item.getGeoPoint());
            }
            labelCoordsTextView.setText(addr);
        }
    }
}
