/*
 * List dialog whose rows use ThemedArrayAdapter with an ActivityHelper built from the host
 * activity and this dialog's config, so row styling depends on the device type.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.yandex.auth.R;
import com.yandex.auth.util.ActivityHelper;

public final class BoundListDialogFragment extends ListDialogFragment {

    @Override
    protected final ArrayAdapter<String> createAdapter(Context ctx) {
        FragmentActivity activity = getActivity();
        ActivityHelper helper = new ActivityHelper(activity, getConfig());
        return new ThemedArrayAdapter<String>(ctx, helper, R.layout.am_dialog_item, items);
    }
}
