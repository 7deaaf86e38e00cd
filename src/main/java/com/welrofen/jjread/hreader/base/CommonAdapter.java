/*
 * The constructor registers one delegate with MultiItemTypeAdapter that accepts every item and
 * forwards drawing to the abstract convert.
 */
package com.welrofen.jjread.hreader.base;

import android.content.Context;

import com.welrofen.jjread.hreader.base.base.ItemViewDelegate;
import com.welrofen.jjread.hreader.base.base.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout: subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{
    public CommonAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                // Accepting every item makes this delegate, at index 0, win for each row, so every
                // row has view type 0 and any delegate added later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
