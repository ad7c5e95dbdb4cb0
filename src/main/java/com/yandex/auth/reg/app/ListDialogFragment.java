/*
 * Shows a single-choice list dialog whose tag, title resource and item strings come from an
 * argument bundle built by createArguments. The arguments are read into fields when they are set
 * and again when the view is built. Tapping a row reports the tag and position to the target
 * fragment, which must implement ItemPickListener, and then dismisses the dialog. Subclasses
 * change row rendering by overriding createAdapter. The fragment keeps its instance across
 * configuration changes.
 */
package com.yandex.auth.reg.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.base.ConfigProvider;
import com.yandex.auth.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment implements ConfigProvider {

    protected List<String> items;
    private int titleResId;
    public String tag;

    /**
     * The keys written here must match the ones readArguments reads back.
     */
    public static Bundle createArguments(String tag, int title, ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("title", title);
        args.putStringArrayList("strings", items);
        return args;
    }

    private void readArguments() {
        Bundle args = getArguments();
        tag = args.getString("tag");
        items = args.getStringArrayList("strings");
        titleResId = args.getInt("title");
    }

    protected ArrayAdapter<String> createAdapter(Context ctx) {
        return new ArrayAdapter<String>(ctx, R.layout.am_dialog_item, items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, and onDestroyView below relies on this.
        setRetainInstance(true);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading here fills the fields as soon as arguments are attached, before any lifecycle
        // callback runs.
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FragmentActivity activity = getActivity();
        ActivityHelper helper = new ActivityHelper(activity, getConfig());
        if (helper.isPhone()) {
            // Phones and tablets get different window flags through ReflectUtil; a device that is
            // neither gets none.
            ReflectUtil.addDialogFlags(dialog, 4);
        } else if (helper.isTablet()) {
            ReflectUtil.addDialogFlags(dialog, 8);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        FragmentActivity activity = getActivity();
        // A transparent window background lets the inflated layout draw the dialog's visible
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.am_list_dialog, container, false);
        TextView title = (TextView) root.findViewById(R.id.dialog_title);
        title.setText(titleResId);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(createAdapter(activity));
        listView.setOnItemClickListener(new ItemClickListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // When a retained dialog's view is destroyed, clearing the dismiss message stops the
            // dialog from dismissing the fragment itself.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final AmConfig getConfig() {
        FragmentActivity activity = getActivity();
        // Returns null while the fragment is detached.
        return activity != null ? ConfigBuilder.configFromActivityIntent(activity) : null;
    }

    public interface ItemPickListener {
        void onItemPicked(String tag, AdapterView<?> parent, int position);
    }

    static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private ListDialogFragment owner;

        private ItemClickListener(ListDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pick is reported only while attached, but the dialog is dismissed either way.
            if (owner.getActivity() != null) {
                ((ItemPickListener) owner.getTargetFragment()).onItemPicked(owner.tag, parent, position);
            }
            owner.dismiss();
        }
    }
}
