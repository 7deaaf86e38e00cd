/*
 * Delegates are registered in order, and their list index serves as the RecyclerView view type.
 * onCreateViewHolder inflates the chosen delegate's layout, and onBindViewHolder looks the
 * delegate up again through the holder's type to fill the row. One click listener serves all rows.
 */
package com.welrofen.jjread.hreader.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welrofen.jjread.hreader.base.base.ItemViewDelegate;
import com.welrofen.jjread.hreader.base.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates: each row's view type is the
 * index of the first delegate that accepts it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder>
{
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * No removal is offered, so delegate indices, and with them the view types, stay stable once
     * added.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<ItemViewDelegate<T>>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas)
    {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate)
    {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position)
    {
        for (int i = 0; i < mDelegates.size(); i++)
        {
            if (mDelegates.get(i).isForViewType(mDatas.get(position), position))
            {
                return i;
            }
        }
        // Reached when no delegate accepts the item, including when none were added.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mDelegates.get(viewType).getItemViewLayoutId());
        // The field is read at click time, so setting the listener after rows exist still works.
        // The position passed is the holder's adapter position at the moment of the click.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The long click is reported as consumed only when a listener exists and it
                // returns true.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas()
    {
        return mDatas;
    }

    /**
     * Replaces the list and redraws.
     */
    public void setDatas(List<T> datas)
    {
        // The list passed in is kept as is, not copied, and getDatas returns that same reference.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }
}
