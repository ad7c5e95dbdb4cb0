/*
 * Lists Android accounts in rows of the account list item layout, showing each account name with
 * its first character highlighted through ReflectUtil.
 */
package com.yandex.auth.login;

import android.accounts.Account;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;

final class AccountListAdapter extends ArrayAdapter<Account> {
    public AccountListAdapter(Context context) {
        super(context, R.layout.am_accounts_list_item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter built with only a layout id needs that layout's root to be a TextView,
        // which is what makes this cast hold.
        final TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(ReflectUtil.highlightFirstChar(getItem(position).name));
        return textView;
    }
}
