/*
 * Lists suggestion words as plain rows in the platform's one-line layout, backed directly by the
 * caller's list.
 */
package com.welrofen.jjread.hreader.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 输入时的联想词，每项一个词；列表由调用者修改后调用notifyDataSetChanged
 */
public class AdapterAutoWord extends ArrayAdapter<String> {

    public AdapterAutoWord(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
