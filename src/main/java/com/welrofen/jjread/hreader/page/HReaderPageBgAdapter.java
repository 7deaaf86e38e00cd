/*
 * Grid adapter for reader background choices: each cell shows one drawable, and a check mark
 * appears on the cell whose position equals mReadChecked. Tapping a cell stores its position,
 * applies PageStyle.values()[position] to the PageLoader and redraws the grid, so drawable
 * positions must line up with the order of the PageStyle enum. setPageStyle works the other way
 * round, marking the cell for a given style by its ordinal.
 */
package com.welrofen.jjread.hreader.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrofen.jjread.hreader.page.page.PageLoader;
import com.welrofen.jjread.hreader.page.page.PageStyle;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

public class HReaderPageBgAdapter extends BaseAdapter {
    private Drawable[] mDrawables;//内容数组
    private LayoutInflater mInflater;//转换器
    private Context mContext;//上下文
    /**
     * Position of the checked cell; it is 0 until setPageStyle or a click sets it.
     */
    private int mReadChecked;
    private PageLoader mPageLoader;

    public HReaderPageBgAdapter(Context context, Drawable[] drawables, PageLoader pageLoader) {
        mContext = context;
        mDrawables = drawables;
        mInflater = LayoutInflater.from(mContext);
        mPageLoader = pageLoader;
    }

    @Override
    public int getCount() {
        // A null drawable array gives an empty grid, and getItem returns null for it, instead of
        // throwing.
        return mDrawables == null ? 0 : mDrawables.length;
    }

    @Override
    public Drawable getItem(int position) {
        return mDrawables == null ? null : mDrawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout and view ids are looked up by name at runtime through HReaderResUtils, and
            // only when a new item is inflated; recycled items reuse the holder from the tag.
            int layoutId = HReaderResUtils.getIdByName(mContext.getApplicationContext(), "layout", "hreader_item_read_bg");
            convertView = mInflater.inflate(layoutId, null);
            holder = new ViewHolder();
            int mTextViewId = HReaderResUtils.getIdByName(mContext.getApplicationContext(), "id", "read_bg_view");
            int mImageViewId = HReaderResUtils.getIdByName(mContext.getApplicationContext(), "id", "read_bg_iv_checked");
            holder.read_bg_view = convertView.findViewById(mTextViewId);
            holder.read_bg_iv_checked = (ImageView) convertView.findViewById(mImageViewId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //重新对View进行绑定数据
        holder.read_bg_view.setBackgroundDrawable(mDrawables[position]);
        // Only the cell matching mReadChecked shows the check mark; every other cell hides it with
        // GONE.
        if (mReadChecked == position) {
            holder.read_bg_iv_checked.setVisibility(View.VISIBLE);
        } else {
            holder.read_bg_iv_checked.setVisibility(View.GONE);
        }
        //给gridView的一个条目一个点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReadChecked = position;
                mPageLoader.setPageStyle(PageStyle.values()[position]);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    public void setPageStyle(PageStyle pageStyle) {
        // Uses the enum ordinal as the grid position, the inverse of the click handler's
        // values()[position].
        mReadChecked = pageStyle.ordinal();
        notifyDataSetChanged();
    }

    //当前条目的对象
    private class ViewHolder {
        private View read_bg_view;//内容
        private ImageView read_bg_iv_checked;
    }

}
