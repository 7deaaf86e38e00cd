/*
 * Describes one item kind: its layout id, when it matches, and how it fills a holder.
 */
package com.welrofen.jjread.hreader.base.base;

public interface ItemViewDelegate<T>
{


    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
