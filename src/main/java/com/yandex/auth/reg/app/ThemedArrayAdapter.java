/*
 * Array adapter that, on devices the ActivityHelper does not report as phones, replaces each row's
 * text with the ReflectUtil.highlightFirstChar form; on phones rows keep their plain text.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.ActivityHelper;

import java.util.List;

public final class ThemedArrayAdapter<T> extends ArrayAdapter<T> {

    private ActivityHelper config;

    public ThemedArrayAdapter(Context context, ActivityHelper config, int resource, List objects) {
        super(context, resource, objects);
        this.config = config;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout's root to be a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        String text = view.getText().toString();
        if (!config.isPhone()) {
            view.setText(ReflectUtil.highlightFirstChar(text));
        }
        return view;
    }
}
