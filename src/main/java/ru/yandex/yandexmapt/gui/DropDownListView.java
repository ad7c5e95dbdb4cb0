package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of one page of search results (addresses or organizations), inflated from
 * R.layout.dropdown_list.
 */
public class DropDownListView extends ListView {

    /**
     * Only the two standard constructors exist. Inflation from the layout uses the one that takes
     * attributes.
     */
    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
