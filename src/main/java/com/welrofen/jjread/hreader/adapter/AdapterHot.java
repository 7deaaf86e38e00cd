/*
 * Adapts a list of hot search strings to rows that show a 1-based rank badge and the string,
 * recycling row views through a ViewHolder kept in each view's tag.
 */
package com.welrofen.jjread.hreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jcxs.reader.R;

import java.util.ArrayList;

public class AdapterHot extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public AdapterHot(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return (list == null) ? 0 : list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
            holder.tvSort = (TextView) convertView.findViewById(R.id.tvSort);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag instead of looking its views up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0, 1 and 2 each get their own badge background; every position from 3 on
        // shares the fourth.
        if (position == 0) {
            holder.tvSort.setBackgroundResource(R.drawable.border_search_hot1);

        } else if (position == 1) {
            holder.tvSort.setBackgroundResource(R.drawable.border_search_hot2);

        } else if (position == 2) {
            holder.tvSort.setBackgroundResource(R.drawable.border_search_hot3);

        } else {
            holder.tvSort.setBackgroundResource(R.drawable.border_search_hot4);

        }
        // The rank is the position plus one, so position 0 shows "1".
        holder.tvSort.setText(String.valueOf(position + 1));
        holder.tvName.setText(list.get(position));
        return convertView;
    }

     class ViewHolder {
        private TextView tvSort;
        private TextView tvName;
    }
}
