/*
 * Binds a flat list of books to a shelf list whose rows each hold three book slots. getCount folds
 * the book list into rows, and getView maps row p to books 3p, 3p+1 and 3p+2, hiding any slot past
 * the end of the list. Each filled slot gets a name, a cover loaded through GlideUtils over a
 * default drawable, and either an update badge or the tv_xiajia label. Taps and long presses on a
 * cover do no work here: they post MSG_OPEN_BOOK or MSG_DELETE_BOOK, with the book's flat list
 * index, to the Handler given to the constructor. refresh swaps in a new list and asks the
 * attached view to redraw.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.jcxs.reader.R;

import java.util.ArrayList;

/**
 * <P>书架适配器
 */
public class QReaderBookShelfAdapter extends BaseAdapter {
    /**
     * Receives the open and delete messages. arg1 is an index into mBookInfoLists, so the receiver
     * must read the same list this adapter currently holds.
     */
    public Handler mHandler;
    public QReaderHomeActivity mActivity;
    /**
     * Stored exactly as passed in, both here and in refresh, so the caller and the adapter share
     * one list object.
     */
    public ArrayList<QReaderBookInfo> mBookInfoLists;

    /**
     * View holder for one row. finviewById gathers the numbered per-slot fields into lists so that
     * getView can address slot i (0 to 2) by index instead of by field name.
     */
    public static final class GalleryListItem {
        public ImageView mIvCover1, mIvCover2, mIvCover3;
        public ImageView mIvUpdate1, mIvUpdate2, mIvUpdate3;
        public ImageView mIvAdd1, mIvAdd2, mIvAdd3;
        public LinearLayout mLLItem1, mLLItem2, mLLItem3;
        public TextView mTvBookName1, mTvBookName2, mTvBookName3;
        public TextView tv_xiajia1, tv_xiajia2, tv_xiajia3;

        /**
         * Once finviewById has run, each list holds three views in slot order 1, 2, 3. With an
         * empty list, getView's get(i) would throw.
         */
        public ArrayList<ImageView> mCoverLists = new ArrayList<ImageView>();
        public ArrayList<ImageView> mUpdateLists = new ArrayList<ImageView>();
        public ArrayList<LinearLayout> mItemLists = new ArrayList<LinearLayout>();
        public ArrayList<ImageView> mAddLists = new ArrayList<ImageView>();
        public ArrayList<TextView> mBooknameLists = new ArrayList<TextView>();
        public ArrayList<TextView> mXiaJiaLists = new ArrayList<>();
    }

    public QReaderBookShelfAdapter(Handler mHandler, QReaderHomeActivity activity, ArrayList<QReaderBookInfo> bookLists) {

        this.mHandler = mHandler;
        this.mActivity = activity;
        this.mBookInfoLists = bookLists;
    }

    /**
     * Only the reference is replaced. notifyDataSetChanged makes the view call getCount and
     * getView again against the new list.
     */
    public void refresh(ArrayList<QReaderBookInfo> bookInfoLists) {
        this.mBookInfoLists = bookInfoLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mBookInfoLists != null) {
            // each row shows three books
            int item = 0;
            // Worked numbers: 7 books give 7 / 3 = 2 with remainder 1, so 3 rows. 6 books give
            // exactly 2 rows. An empty list gives 0 rows.
            if (mBookInfoLists.size() % 3 == 0) {
                item = mBookInfoLists.size() / 3;
            } else {
                item = mBookInfoLists.size() / 3 + 1;
            }
            return item;
        } else {
            return 0;
        }
    }

    @Override
    public QReaderBookInfo getItem(int position) {
        if (mBookInfoLists == null) {
            return null;
        }
        return mBookInfoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GalleryListItem item = null;
        int id = -1;
        LayoutInflater mInflater;
        // New rows inflate a layout found by name at runtime and cache their holder in the view's
        // tag. Recycled rows reuse that holder, so each slot's visibility, text and listeners are
        // set again below, because a reused row may still show another row's books.
        if (convertView == null) {
            item = new GalleryListItem();
            id = HReaderResUtils.getIdByName(mActivity, "layout",
                    "hreader_book_shelf_list_item");
            mInflater = LayoutInflater.from(mActivity);
            convertView = mInflater.inflate(id, null);

            finviewById(item, convertView);

            convertView.setTag(item);
        } else {
            item = (GalleryListItem) convertView.getTag();
        }

        int index = -1;
        // First flat index of this row. Row 2, for example, covers books 6, 7 and 8.
        final int prepareInsertPosition = position * 3;
        final int listSize = mBookInfoLists.size();
        for (int i = 0; i < 3; i++) {
            index = prepareInsertPosition + i;
            // With 7 books, row 2 fills slot 0 with book 6 and hides slots 1 and 2 with GONE,
            // which also removes them from layout.
            if (listSize <= index) {
                item.mItemLists.get(i).setVisibility(View.GONE);
            } else {
                HReaderLOG.E("dalongTest", "index-------" + index);
                final QReaderBookInfo info = mBookInfoLists.get(index);
                ImageView cover = item.mCoverLists.get(i);
                // index is reassigned on every pass, so the anonymous listeners cannot capture it.
                // bookIndex freezes this slot's value for both listeners.
                final int bookIndex = index;
                cover.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Message.obtain reuses a pooled message. The index sent is the flat book
                        // index, not the row position getView received.
                        Message msg = Message.obtain();
                        msg.arg1 = bookIndex;
                        msg.what = QReaderMSG.MSG_OPEN_BOOK;
                        mHandler.sendMessage(msg);
                    }
                });
                String s = "0";
                // When mExtR6 equals "0", the tv_xiajia label shows and the update badge stays
                // hidden whatever mHasUpdate holds. Otherwise a positive mHasUpdate shows the
                // badge. Every branch sets both views, so a recycled slot keeps no stale badge or
                // label.
                if (s.equals(info.mExtR6)) {
                    item.mXiaJiaLists.get(i).setVisibility(View.VISIBLE);
                    item.mUpdateLists.get(i).setVisibility(View.GONE);
                } else {
                    if (info.mHasUpdate > 0) {
                        item.mUpdateLists.get(i).setBackgroundResource(R.drawable.hreader_book_update);
                        item.mUpdateLists.get(i).setVisibility(View.VISIBLE);
                        item.mXiaJiaLists.get(i).setVisibility(View.GONE);
                    } else {
                        item.mUpdateLists.get(i).setVisibility(View.GONE);
                        item.mXiaJiaLists.get(i).setVisibility(View.GONE);
                    }
                }
                // Shows again the views that a recycled row may have hidden while it was a partly
                // filled last row.
                item.mCoverLists.get(i).setVisibility(View.VISIBLE);
                item.mAddLists.get(i).setVisibility(View.GONE);
                item.mItemLists.get(i).setVisibility(View.VISIBLE);

                String url = "";
                // An empty or null cover URL falls back to a URL built from the book id. A relative
                // one is resolved against the image host.
                if (!TextUtils.isEmpty(info.mCoverURL)) {
                    // Any value starting with "http" passes through unchanged, which covers both
                    // http and https. A value like "covers/12.jpg" gets the host prefixed to it as
                    // written.
                    url = info.mCoverURL.startsWith("http") ? info.mCoverURL : "https://images.example/" + info.mCoverURL;
                } else {
                    url = QReaderConstant.getBookCoverURL(info.mBookId);
                }
                ImageView ivCover = item.mCoverLists.get(i);

                int idDefaultCover = HReaderResUtils.getIdByName(mActivity,
                        "drawable", "hreader_default_cover_selector");
                // Sets the default drawable before the load starts, so a recycled slot does not
                // keep the previous book's cover while the new image arrives or if the load fails.
                ivCover.setImageResource(idDefaultCover);
                item.mBooknameLists.get(i).setText(info.mBookName);
                // Exceptions thrown by this call are printed and swallowed. The slot then keeps
                // the default cover, and the remaining slots still bind.
                try {
                    GlideUtils.loadImageView(mActivity, url, ivCover);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cover.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        Message msg = Message.obtain();
                        msg.arg1 = bookIndex;
                        msg.what = QReaderMSG.MSG_DELETE_BOOK;
                        mHandler.sendMessage(msg);
                        // Returning true consumes the long press, so Android does not also deliver
                        // a click and send MSG_OPEN_BOOK after MSG_DELETE_BOOK.
                        return true;
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Resolves every view ID by its resource name through HReaderResUtils, then appends the views
     * to the holder's lists in slot order. getView calls it only once per newly inflated row. A
     * second call on the same holder would append three more entries to each list.
     */
    private void finviewById(GalleryListItem item, View convertView) {
        item.mIvUpdate1 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_update1"));
        item.mIvUpdate2 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_update2"));
        item.mIvUpdate3 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_update3"));
        item.mIvCover1 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_cover1"));
        item.mIvCover2 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_cover2"));
        item.mIvCover3 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_cover3"));
        item.mLLItem1 = (LinearLayout) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_ll_item1"));
        item.mLLItem2 = (LinearLayout) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_ll_item2"));
        item.mLLItem3 = (LinearLayout) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_ll_item3"));
        item.mIvAdd1 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_add1"));
        item.mIvAdd2 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_add2"));
        item.mIvAdd3 = (ImageView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "bookshelf_iv_add3"));
        item.mTvBookName1 = (TextView) convertView
                .findViewById(HReaderResUtils.getIdByName(
                        mActivity.getApplicationContext(), "id",
                        "bookshelf_tv_bookname1"));
        item.mTvBookName2 = (TextView) convertView
                .findViewById(HReaderResUtils.getIdByName(
                        mActivity.getApplicationContext(), "id",
                        "bookshelf_tv_bookname2"));
        item.mTvBookName3 = (TextView) convertView
                .findViewById(HReaderResUtils.getIdByName(
                        mActivity.getApplicationContext(), "id",
                        "bookshelf_tv_bookname3"));
        item.tv_xiajia1 = (TextView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "tv_xiajia1"));
        item.tv_xiajia2 = (TextView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "tv_xiajia2"));
        item.tv_xiajia3 = (TextView) convertView.findViewById(HReaderResUtils
                .getIdByName(mActivity.getApplicationContext(), "id",
                        "tv_xiajia3"));

        // Appending in order 1, 2, 3 defines the slot index i that getView uses. All six lists
        // must stay in the same order, or one book's cover, name and badges would land in
        // different slots.
        item.mCoverLists.add(item.mIvCover1);
        item.mCoverLists.add(item.mIvCover2);
        item.mCoverLists.add(item.mIvCover3);

        item.mUpdateLists.add(item.mIvUpdate1);
        item.mUpdateLists.add(item.mIvUpdate2);
        item.mUpdateLists.add(item.mIvUpdate3);
        item.mItemLists.add(item.mLLItem1);
        item.mItemLists.add(item.mLLItem2);
        item.mItemLists.add(item.mLLItem3);
        item.mAddLists.add(item.mIvAdd1);
        item.mAddLists.add(item.mIvAdd2);
        item.mAddLists.add(item.mIvAdd3);
        item.mBooknameLists.add(item.mTvBookName1);
        item.mBooknameLists.add(item.mTvBookName2);
        item.mBooknameLists.add(item.mTvBookName3);

        item.mXiaJiaLists.add(item.tv_xiajia1);
        item.mXiaJiaLists.add(item.tv_xiajia2);
        item.mXiaJiaLists.add(item.tv_xiajia3);
    }
}
